/*
 * Opens a web page whose title and address come from the "WEB_TITLE" and "URL" intent extras, and
 * reloads it the same way on reconnection.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;

public class CommonWebView extends WebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefault();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void setDefault(){		
		setNavigation(getIntent().getExtras().getString("WEB_TITLE"));
		loadWebView(getIntent().getExtras().getString("URL"));
		javaScriptRunAndroidMethod();
		showNavigation();
	}

	@Override
	public void reconnection() {
		setDefault();
	}
}
