/*
 * Shop map screen. onCreate parses the SHOPSDEATIL extra into a ShopsDetail, or uses an empty one
 * when parsing fails, and fills in the name and address. It then centres an AMap camera on the
 * shop's GPS coordinates and adds a marker with its info window open. The call button dials the
 * shop's number through PhoneUtils. The MapView gets every lifecycle callback forwarded: onCreate
 * with the saved state before the map is used, then onResume, onPause, onSaveInstanceState and
 * onDestroy.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.ShopsDetail;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 门店位置：网页通过 JavaScript.showNavi 传入一家门店的 JSON（SHOPSDEATIL），在地图上标出并可拨打门店电话
 */
@ContentView(R.layout.carnest_shops_map_activity)
public class ShopsNaviActivity extends Activity {

	@ViewInject(R.id.map_navigation)
	ViewGroup mNavigation;

	@ViewInject(R.id.shops_map)
	MapView mMapView;

	@ViewInject(R.id.shop_name)
	TextView shopName;

	@ViewInject(R.id.seller_address)
	TextView sellerAddress;

	@ViewInject(R.id.call_phone)
	Button callPhone;

	private ShopsDetail shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		new NavigationController(this, mNavigation).setCommonNavigation("门店位置");
		// Must run before getMap is used below.
		mMapView.onCreate(savedInstanceState);
		shop = BaseResponseHandler.parseObject(getIntent().getStringExtra("SHOPSDEATIL"), ShopsDetail.class);
		CarnestApplication.mTempMap.remove("SHOPSDEATIL"); // showNavi 也把它放进了 mTempMap，读过即删
		if (shop == null) {
			shop = new ShopsDetail();
		}
		shopName.setText(shop.getChineseName());
		sellerAddress.setText(shop.getSlChineseAddr());
		// LatLng takes latitude first, then longitude.
		LatLng latLng = new LatLng(shop.getServiceLaValueGps(), shop.getServiceLoValueGps());
		// CameraPosition(target, zoom 15, tilt 0, bearing 0) gives a close view with no tilt or
		// rotation.
		mMapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15, 0, 0)));
		mMapView.getMap().addMarker(new MarkerOptions().position(latLng).title(shop.getChineseName())).showInfoWindow();
		callPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shop is read at click time and is never null here, because onCreate replaced a
				// failed parse.
				PhoneUtils.callPhone(ShopsNaviActivity.this, shop.getBrivafenTel());
			}
		});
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
