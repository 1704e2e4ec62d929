/*
 * Loads one of several order-related web pages, chosen by the itemType intent extra, and appends
 * the encoded location to it. It then enables the JavaScript bridge and hides the native
 * navigation bar. Only type 6 builds a per-order URL from further extras.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.engine.db.UriUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

/**
 * @描述：订单息息相关WebView页面
 */
public class OrderHandlerWebView extends WebViewActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initial();
	}
	public void initial() {
		orderHandler(getIntent().getIntExtra("itemType", 0));
		javaScriptRunAndroidMethod();
		hiddenNavigation();
	}
	/**
	 * Types 0 to 5 map to fixed ConstantValues URLs and type 6 to handlerDetails; any other value
	 * leaves url empty, so only the location suffix is loaded.
	 */
	private void orderHandler(int state) {
		String url = "";
		String slocation = "&location="+UriUtils.getEncoderUrl();
		switch (state) {
		case 0:
			url = ConstantValues.ALL_ORDER.toString();
			break;
		case 1:
			url = ConstantValues.STAY_PAY_URL.toString();
			break;
		case 2:
			url = ConstantValues.STAY_DELIVER_GOODS_URL.toString();
			break;
		case 3:
			url = ConstantValues.USE_DELIVER_GOODS_URL.toString();
			break;
		case 4:
			url = ConstantValues.HANDLER_ORDER_URL.toString();
			break;
		case 5:
			url = ConstantValues.DELIVERY_ADDRESS.toString();
			break;
		case 6:
			url = handlerDetails();
			break;

		default:
			break;
		}
		loadWebView(url + slocation);
	}
	
	/**
	 * orderType defaults to 1. An extra of "-1" gives 2, "813" gives 4, and a value starting with
	 * 11, 12 or 14 gives 3. For orderId 900 and orderType "1105", the URL is ORDER_DETAILS
	 * followed by 900&orderType=3, with &serviceOrderSeq added only when that extra is non-empty.
	 */
	private String handlerDetails() {
		String orderType = "&orderType=1";
		String orderId = getIntent().getStringExtra("orderId");
		String serviceOrderSeq = "";
		if(getIntent().getStringExtra("orderType").equals("-1")){
			orderType = "&orderType=2";
		}else if(getIntent().getStringExtra("orderType").equals("813")){
			orderType = "&orderType=4";
		}else if(getIntent().getStringExtra("orderType").startsWith("11") || getIntent().getStringExtra("orderType").startsWith("14")
				|| getIntent().getStringExtra("orderType").startsWith("12")){
			orderType = "&orderType=3";
		}
		if(!StringUtils.isEmpty(getIntent().getStringExtra("serviceOrderSeq"))){
			serviceOrderSeq = "&serviceOrderSeq="+getIntent().getStringExtra("serviceOrderSeq");
		}
		String url = ConstantValues.ORDER_DETAILS.toString() + orderId + orderType + serviceOrderSeq;
		return url;
	}
	@Override
	public void reconnection() {
		
	}
}
