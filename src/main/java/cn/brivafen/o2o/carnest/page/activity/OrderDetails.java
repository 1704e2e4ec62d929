/*
 * Opens a web view on the order details page for the orderId intent extra, enables the JavaScript
 * bridge and hides the native navigation bar; reconnection repeats the whole setup.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;

import cn.brivafen.o2o.carnest.ConstantValues;

/**
 * @描述：订单详情
 */
public class OrderDetails extends WebViewActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intial();
	}
	public void intial() {
		orderDetails(getIntent().getStringExtra("orderId"));
		javaScriptRunAndroidMethod();
		hiddenNavigation();
	}

	private void orderDetails(String orderId) {
		// 不修改共享的基础地址，避免多次加载时重复拼接订单号
		loadWebView(ConstantValues.ORDER_DETAILS.toString() + orderId);
	}

	@Override
	public void reconnection() {
		intial();
	}

}
