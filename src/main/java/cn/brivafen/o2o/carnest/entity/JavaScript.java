/*
 * Bridge exposed to web pages: each @JavascriptInterface method acts on the WebViewActivity given
 * to setWebView, so that setter must run before the page calls in, or the methods fail with
 * NullPointerException. Pages can set the title, close, pay, dial, open shop navigation or a shop
 * list, or unwind to the mine page.
 */
package cn.brivafen.o2o.carnest.entity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.page.activity.MainActivity;
import cn.brivafen.o2o.carnest.page.activity.OrderPaymentActivity2;
import cn.brivafen.o2o.carnest.page.activity.ShopsListActivity;
import cn.brivafen.o2o.carnest.page.activity.ShopsNaviActivity;
import cn.brivafen.o2o.carnest.page.activity.WebViewActivity;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import com.google.gson.Gson;

/** 
 * @ClassName: JavaScript 
 * @Description: web js 接口
 */
public class JavaScript implements JavaScriptInterface {
	private WebViewActivity webView;

	//<-----------------------GETTER和SETTER--------------------------->
	
	public WebViewActivity getWebView() {
		return webView;
	}
	
	public void setWebView(WebViewActivity webView) {
		this.webView = webView;
	}

	//<-----------------------JS调用的方法--------------------------->
	
	/**
	 * 设置title（webView通过JS传入给原生界面）
	 */
	@Override
	@JavascriptInterface
	public void setTitle(String title) {
		
		webView.setNavigation(title);
	}

	/**
	 * 结束 WebViewActivity
	 */
	@Override
	@JavascriptInterface
	public void pageFinish() {
		webView.finish();
	}

	/**
	 * 订单支付
	 * @param orderInfo:请求过来的JSON对象
	 */
	@Override
	@JavascriptInterface
	public void orderPay(String orderInfo) {
		
		// A JSON string of null or empty makes Gson return null, which then fails on the next
		// line.
		OrderHeader orderHeaderBean =  new Gson().fromJson(orderInfo, OrderHeader.class);

		// The amount to pay is the full total, and the business type is translated to a code
		// before the bean is passed serialized to the payment screen.
		orderHeaderBean.setOrderNeedPay(orderHeaderBean.getTotalPrice());
		orderHeaderBean.setPay_business(OrderType.TYPE.getUrl(Integer.valueOf(orderHeaderBean.getOrderBusinessType())));
		ActivityUtil.startActivityWithSerialize(OrderPaymentActivity2.class,webView,orderHeaderBean);

	}

	enum OrderType{
		TYPE;

		/**
		 * Maps a business type to its code string: -1 gives 100, 4 gives 812, 1 gives 810, 103
		 * stays 103, and any other value, e.g. 7, is returned as its own text.
		 */
		public String getUrl(int businessType){
			String url ="";
			switch (businessType){
				case -1:
					url = "100"; //保养
					break;
				case 4:
					url = "812"; //保险
					break;
				case 1:
					url = "810"; //品质车
					break;
				case 103:
					url = "103"; //智能硬件
					break;
				default:
					url = businessType+"";
			}
			return url;
		}
	}
	
	/**
	 * 返回对我的页面
	 */
	@Override
	@JavascriptInterface
	public void backMinePage() {
		
		//webView关闭时，把还未是否的界面在关闭
		while (!CarnestApplication.releaseList.isEmpty()) {
			
			// Removing from the front drains the list in order; each name is broadcast as an
			// Intent action, except MainActivity's, which is dropped without a broadcast.
			String activityName = CarnestApplication.releaseList.remove(0);
			
			//MainActivity特殊处理
			if (activityName.equals(MainActivity.class.getSimpleName())) {
				//不释放MainActivity，因为home界面要用到
			}else {
				webView.sendBroadcast(new Intent(activityName));
			}
		}
		
		webView.sendBroadcast(new Intent("carnest.ordermanager.receiver"));
		webView.finish();
	}
	
	/**
	 * 打电话
	 * @param phone
	 */
	@JavascriptInterface
	public void callPhone(String phone) {
		PhoneUtils.callPhone(webView, phone);
	}
	
	/**
	 * 跳转到门店位置界面
	 * @param shopsInfo:门店信息
	 */
	@JavascriptInterface
	public void showNavi(String shopsInfo) {
		
		Intent intent = new Intent();
		intent.putExtra("SHOPSDEATIL", shopsInfo);
		// The same JSON goes both into the extra and into the shared mTempMap under the same key;
		// nothing here removes the map entry.
		CarnestApplication.mTempMap.put("SHOPSDEATIL", shopsInfo);
		
		ActivityUtil.startActivityByIntent(webView, ShopsNaviActivity.class, intent);
		
	}
	
	/**
	 * 跳转到门店列表界面
	 * @param shopsListInfo:门店列表信息
	 */
	@JavascriptInterface
	public void showShopsList(String shopsListInfo) {
		
		Intent intent = new Intent();
		intent.putExtra("SHOPSLISTJSON", shopsListInfo);
		
		ActivityUtil.startActivityByIntent(webView, ShopsListActivity.class, intent);
		
	}
}
