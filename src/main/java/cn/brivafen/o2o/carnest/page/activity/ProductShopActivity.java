/*
 * Loads the product shop page in the inherited web view, adding the encoded location from UriUtils
 * as a location query parameter. It builds and loads the same address again when WebViewActivity
 * calls reconnection.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.engine.db.UriUtils;

public class ProductShopActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadShopPage();
	}

	@Override
	protected void onResume() {
	
		super.onResume();
	}
	public void loadShopPage() {
		debugger();
		String slocation = UriUtils.getEncoderUrl();
		String s = ConstantValues.PRODUCTSHOP_URL.toString() + "&location="+slocation;
		loadWebView(s);
		javaScriptRunAndroidMethod();
	}
	@Override
	public void reconnection() {
		loadShopPage();
	}
}
