/*
 * Shows the car's location as a marker on an AMap map. A latitude/longitude pair comes in through
 * the "location" double-array extra and is handed to MapCoordinatesCheck. That class's onSuccess
 * callback supplies the coordinates used for the marker and the camera. The marker title is
 * GlobalParams.locationString, and the camera centres on the point at zoom 15. The MapView's
 * lifecycle is forwarded from the activity's own callbacks, as the map view requires.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.task.MapCoordinatesCheck;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 首页爱车位置
 */
@ContentView(R.layout.carnest_homepage_location_activity)
public class HomePageLocationActivity extends Activity {
	private MapView mMapView;

	@ViewInject(R.id.map_navi)
	private ViewGroup mNavigation;

	private AMap mAMap;
	/**
	 * Set only by the coordinate callback; setDefaultPosition reads it.
	 */
	private 	LatLng latLng;
	private UiSettings ui;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setNavigation();
		resumeData();
		mMapView = (MapView) findViewById(R.id.homepage_location_place);
		// The MapView must receive the saved state here before getMap is used in initView.
		mMapView.onCreate(savedInstanceState);// 创建地图
		initView();

	}

	private void resumeData() {
		Intent intent = getIntent();
		// Without the extra, no marker is added and the map keeps its default view.
		if (intent != null && intent.getDoubleArrayExtra("location") != null) {
			double[] array = intent.getDoubleArrayExtra("location");
			// Element 0 is the latitude and element 1 the longitude, so the array needs at least
			// two entries.
			checkCoordinates(array[0], array[1]);
		}

	}

	public void setNavigation() {
		NavigationController navigation = new NavigationController(this,
				mNavigation);
		navigation.setCommonNavigation("我的爱车位置");
		navigation.showLine();
	}

	public void checkCoordinates(double latitude, double longitude) {

		new MapCoordinatesCheck(latitude, longitude) {
			@Override
			public void onSuccess(double latLngs[]) {
				// The converted pair is read in the same order, latitude first. The marker must be
				// added and the camera moved on mAMap, which initView sets.
				latLng = new LatLng(latLngs[0],latLngs[1]);
				addMarkers(latLng);
				setDefaultPosition();

			}

		};
	}

	public void setActivitySizeAndplace() {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.y = 120; // 新位置Y坐标
		// Height is 70% of the display and width 90%, so a 1920-high display gives a 1344-high
		// window.
		p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.5f; // 设置黑暗度
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.CENTER);
		// The later gravity call replaces the earlier one, so the window ends up anchored to the
		// top with y offset 120.
		getWindow().setGravity(Gravity.TOP);
	}

	public void initView() {
		// The null guard lets setUpMap configure the map only once, however often initView runs.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		mAMap.getUiSettings().setZoomControlsEnabled(true);
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);

		mAMap.getUiSettings().setScaleControlsEnabled(true);
		mAMap.getUiSettings().setCompassEnabled(true);
	}

	public void setDefaultPosition() {
		mAMap.moveCamera(getCameraUpdate(latLng));
	}

	/**
	 * 根据一个经纬度坐标点得到一个CameraUpdate，设置中心点和缩放比例
	 */
	public CameraUpdate getCameraUpdate(LatLng ll) {
		// Zoom 15, with tilt and bearing 0, gives a flat, north-up view centred on the point.
		CameraPosition cp = new CameraPosition(ll, 15f, 0, 0);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cp);
		return cameraUpdate;
	}

	public void addMarkers(LatLng latLng) {
		Marker marker = mAMap.addMarker(new MarkerOptions().position(latLng)
				.title(GlobalParams.locationString));
		// The info window opens right away, so the title text shows without a tap.
		marker.showInfoWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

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
