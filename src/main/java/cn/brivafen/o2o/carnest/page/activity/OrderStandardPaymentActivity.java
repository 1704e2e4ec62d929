/*
 * Shows the pending-payment layout for an order with a set price. Its only wired action is the pay
 * button, which opens OrderPaymentActivity2 with no extras attached. Views and the click handler
 * are bound by xUtils injection in onCreate.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 有定标准的订单
 */
@ContentView(R.layout.carnest_order_pending_payment)
public class OrderStandardPaymentActivity extends FragmentActivity {

	// 货品基本信息标题
	@ViewInject(R.id.carnest_common_text_ll)
	private LinearLayout serviceBrivafenLayout;
	
	// 咨询商家
	@ViewInject(R.id.carnest_order_company_txt_hidden)
	private LinearLayout orderCompanyLayout;
	
	@ViewInject(R.id.button1)
	private Button mPay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before injection sets the content view from
		// @ContentView, because features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Injection also binds the @OnClick method below to button1. Without it, the pay button
		// does nothing.
		ViewUtils.inject(this);
	}
	
	/**
	 * 货品基本信息
	 */
	public void servcieBrivafenLayout() {
	}
	
	@OnClick(R.id.button1)
	public void pay(View view){
		// The payment screen is started without a "Serialize" extra, so it receives no OrderHeader
		// from here.
		ActivityUtil.start(this, OrderPaymentActivity2.class);
	}
	
	private void fetch(){
		String url = "";
		new BaseRequestHandler().send(url, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>(){

			@Override
			public void onSuccess(String result) {
				
			}

			@Override
			public void onFailure(String failureMsg) {
				
			}
		});
	}
}
