/*
 * Loads the online seat-selection web page with the navigation bar hidden, appending the encoded
 * device location to the page address.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.engine.db.UriUtils;

/**
 * 在线选座 页面
 * */
public class CinemaTicketsActivity extends WebViewActivity {

	/**
	 * Left empty, so a reconnect does not reload the page.
	 */
	@Override
	public void reconnection() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hiddenNavigation();
		load();
	}
	
	private void load() {		
		debugger();
		String slocation = UriUtils.getEncoderUrl();
		
		// Appends with "&", so the base address is expected to already carry a query string.
		StringBuilder url = new StringBuilder(ConstantValues.CINEMA_TICKET.toString()).append("&location=").append(slocation);
		
		loadWebView(url.toString());		

		javaScriptRunAndroidMethod();
	}

}
