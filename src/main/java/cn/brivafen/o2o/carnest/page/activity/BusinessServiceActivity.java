/*
 * Opens a car-service web page inside a web view screen. onCreate hides the navigation, locks the
 * screen to portrait, reads the service type from the launching intent, and then loads a URL that
 * carries the user, the service and the location as one URL-encoded, pipe-separated parameter.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.db.UriUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 车服务
 */
public class BusinessServiceActivity extends WebViewActivity {
	
	String serviceType;
	
	/**
	 * Left empty, so a reconnection request does nothing here.
	 */
	@Override public void reconnection() { }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenNavigation();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must come before load(), which embeds serviceType in the URL.
		setServiceType(); //获取服务项目编号
		load();
	}

	/**
	 * 读取服务类型,缺省为"2"
	 */
	private void setServiceType() {
		// The "2" default applies when there are no extras, or when the extras have no
		// "serviceType" value.
		if(getIntent()!=null && getIntent().getExtras()!=null){
			Bundle bundle = getIntent().getExtras();
			// The extra must be a String, or this cast throws ClassCastException.
			serviceType = (String) bundle.get("serviceType");
			if(serviceType == null)
				serviceType = GlobalParams.SERVICE_WASH;
		}else
			serviceType = GlobalParams.SERVICE_WASH;
	}

	private void load() {
		debugger();
		String slocation = "";
		try {
			if(CarnestApplication.location != null)
				slocation = java.net.URLEncoder.encode(GlobalParams.carOwnerSeq+"|"
						+CarnestApplication.currentUser.getOwnerTel()+"|"
						+CarnestApplication.currentUser.getCarOwnerEtoken()+"|"
						+serviceType+"|"
						+CarnestApplication.location.getProvince()+"|"
						+CarnestApplication.location.getCity()+"|"
						+CarnestApplication.location.getAddress()+"|"
						+CarnestApplication.location.getLatitude()+"|"
						+CarnestApplication.location.getLongitude(),"utf-8");
			else
				slocation = java.net.URLEncoder.encode(GlobalParams.carOwnerSeq+"|"
						+CarnestApplication.currentUser.getOwnerTel()+"|"
						+CarnestApplication.currentUser.getCarOwnerEtoken()+"|"
						+serviceType+"|"
						+"广东|"
						+"深圳","utf-8");
		} catch (UnsupportedEncodingException e) {}
		
		// The encoded string is sent as location0, next to a second parameter built by UriUtils.
		loadWebView(ConstantValues.CAR_SERVICE_LIST.toString()+"&location0="+slocation+"&location="+UriUtils.getEncoderUrl());
		javaScriptRunAndroidMethod();
	}
}
