/*
 * Shows a service-provider detail page: an AMap map centered on a fixed coordinate with one
 * marker, and two horizontal lists, one for local repair shops and one for maintenance shops. The
 * map view is created in initView with the saved state and is then driven by the activity's
 * onResume, onPause, onSaveInstanceState and onDestroy. Both lists use placeholder adapters of
 * nine identical rows. A tap on any row opens ServiceDetailActivity and passes on the SERVICE_NAME
 * extra this page was started with.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.view.HorizontalListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 服务 服务商详情页
 */
public class ServiceSellerDetailActivity extends Activity {
	private AMap mAMap;
	private MapView mMapView;
	/**
	 * The one position used both to center the camera and to place the marker.
	 */
	private LatLng latLng = new LatLng(23,114);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carnest_seller_detail_activity);
		// initView runs first because it assigns mMapView, which every later lifecycle override
		// calls into.
		initView(savedInstanceState); //初始化界面
		setDefault();  //设置默认值
	}
	
	private void setDefault() {   //设置默认值
		//设置本地维修店铺的listview
		View mFix = findViewById(R.id.service_fix);
		// Both sections include a view with the same list id, so each list is searched for under
		// its own section view; searching from the activity would return only the first match.
		HorizontalListView mFixListView = (HorizontalListView) mFix.findViewById(R.id.listview);
		mFixListView.setAdapter(new BaseAdapter() {

			@SuppressLint("ViewHolder")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a new row on every call and ignores convertView; the rows carry no data
				// for their position.
				View view = View.inflate(ServiceSellerDetailActivity.this, R.layout.carnest_service_list_item, null);
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// Fixed count, so the list always shows nine rows.
				return 9;
			}
		});
		
		intentActivity(mFixListView); //进入下一个页面
		
		//设置保养护理店铺的listview
		View mCare = findViewById(R.id.service_care);
		HorizontalListView mCareListView = (HorizontalListView) mCare.findViewById(R.id.listview);
		mCareListView.setAdapter(new BaseAdapter() {

			@SuppressLint("ViewHolder")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = View.inflate(ServiceSellerDetailActivity.this, R.layout.carnest_service_list_item, null);
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return 9;
			}
		});
		
		intentActivity(mCareListView); //进入下一个页面

	}

	/**
	 * 进入下一个页面
	 * @param mFixListView 本地维修店或者保养护理店的listview
	 */
	public void intentActivity(HorizontalListView mFixListView) {
		mFixListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Forwards SERVICE_NAME from this activity's own intent; which row was tapped, and
				// in which list, is not passed on.
				Intent intent = new Intent(ServiceSellerDetailActivity.this, ServiceDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("SERVICE_NAME",getIntent().getStringExtra("SERVICE_NAME"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化界面
	 */
	public void initView(Bundle savedInstanceState){
		RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.seller_map);
		mMapView = (MapView) mapLayout.findViewById(R.id.seller_detail_map);	
		// MapView must receive onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);// 创建地图
		// mAMap is null only on the first setup, so the map settings and the marker are applied
		// once per activity instance.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			setUpMap();
		}
	}
	
	/**
	 * 设置地图
	 */
	private void setUpMap() {
		
		//默认情况下，zoom controls是显示的。
		mAMap.getUiSettings().setZoomControlsEnabled(false);

		mAMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示

		
		setDefaultPosition(); //设置默认定位位置 
		addMarkers(latLng);
	}

	/**
	 * 设置默认定位位置
	 */
	public void setDefaultPosition() {
		mAMap.moveCamera(getCameraUpdate(latLng));
	}

	/**
	 * 获取CameraUpdate
	 * 
	 * @param cameraLatLng
	 *            显示中心为屏幕中点的 LatLng 对象.
	 * @return CameraUpdate
	 */
	public CameraUpdate getCameraUpdate(LatLng cameraLatLng) {
		// Zoom 15 with zero tilt and zero bearing gives a flat, north-up view centered on the
		// given point.
		CameraPosition cameraPosition = new CameraPosition(cameraLatLng,
				 15, 0, 0);
		CameraUpdate camera = CameraUpdateFactory
				.newCameraPosition(cameraPosition);
		return camera;
	}
	
	 /**
	  *  添加标记
	  */
	public void addMarkers(LatLng latLngMarker){
		Marker marker = mAMap.addMarker(new MarkerOptions().position(
				latLngMarker).title("qie"));
		// Opens the marker's info window at once instead of waiting for a tap.
		marker.showInfoWindow();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MapView has no lifecycle of its own, so each of these overrides passes the activity
		// event on to it.
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	
}
