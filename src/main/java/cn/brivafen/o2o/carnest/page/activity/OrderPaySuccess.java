/*
 * Shows the payment-success screen for an order passed in through the "Serialize" extra. It
 * fetches that order's service detail with a GET request to the service-order URL followed by the
 * service order sequence. It then writes the returned valid code into the transactionCode view.
 * The check button opens OrderHandlerWebView with the order's identifiers and closes this screen.
 * mOrderHeader, read once in onCreate, is the state that both the request and the click handler
 * depend on.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import cn.brivafen.o2o.carnest.utils.VariousUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.carnest_orderpay_success)
public class OrderPaySuccess extends Activity{
	
	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	
	private OrderHeader mOrderHeader;
	@ViewInject(R.id.commodityName)
	TextView commodityName;
	@ViewInject(R.id.transactionCode)
	TextView transactionCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Injection sets the @ContentView layout and fills the @ViewInject fields. It must run
		// before setNavigation, which reads mNavigation, and after requestWindowFeature, which
		// must come before the content is set.
		ViewUtils.inject(this);
		setNavigation();
		resumeData();
	}


	private void resumeData() {
		if(getIntent() != null){
			// The extra must hold an OrderHeader, because setCode and checkOrder both dereference
			// mOrderHeader without a null check.
			mOrderHeader = (OrderHeader) getIntent().getSerializableExtra("Serialize");
			setCode();
		}else{
			finish();
		}
	}
	
	private void setCode(){
		new BaseRequestHandler()
		.send(ConstantValues.SERVICE_ORDER_DETAIL.toString()+mOrderHeader.getServiceOrderSeq(), HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				// An empty response is ignored, and the code view keeps its laid-out text.
				if(!StringUtils.isEmpty(result)){
					try {
						JSONObject outerJson = new JSONObject(result);
						JSONObject innerJson = outerJson.getJSONObject("serviceOrderDetail");
						// A missing "serviceOrderDetail" object or "lastestValidcode" key raises
						// JSONException. It is caught below, so the view is simply left unchanged.
						String validCode = innerJson.get("lastestValidcode").toString();
						VariousUtil.setTransactionCode(validCode, transactionCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String failureMsg) {
			}
		});
	}
	
	private void setNavigation(){
		new NavigationController(this, mNavigation)
		.setCommonNavigation("支付成功");
	}
	
	@OnClick(R.id.commitCheck)
	protected void checkOrder(View v){
		
		
		Intent intent = new Intent();
		intent.putExtra("itemType", 6);
		intent.putExtra("orderId", mOrderHeader.getOrderId());
		// A null business type falls back to "1", so the web view always receives an orderType
		// value.
		intent.putExtra("orderType", mOrderHeader.getOrderBusinessType() == null ? "1" : mOrderHeader.getOrderBusinessType());
		intent.putExtra("serviceOrderSeq", mOrderHeader.getServiceOrderSeq());
		ActivityUtil.startActivityByIntent(this, OrderHandlerWebView.class, intent);
		// Finishing here means Back from the web view does not return to this success screen.
		finish();
	}
}
