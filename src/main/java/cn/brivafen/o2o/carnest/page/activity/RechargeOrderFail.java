/*
 * Shows the failed-payment result for an order passed in the launching intent as a serializable
 * extra under "Serialize", and displays its order id. It offers two exits: retry the payment or
 * view the order in a web page. Both click handlers read mOrderHeader, which resumeData fills
 * during onCreate. Each handler finishes this screen after starting the next one, so the screen
 * does not stay on the back stack.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.OrderHeader;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.NavigationController;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_recharge_fail)
public class RechargeOrderFail extends Activity{

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	
	@ViewInject(R.id.order_number)
	TextView orderNumber;
	
	OrderHeader mOrderHeader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setNavigation();
		resumeData();
	}
	
	private void resumeData() {
		if (this.getIntent() != null) {
			// The order header comes from the "Serialize" extra, and the retry button passes this
			// same object on to the payment screen.
			mOrderHeader = (OrderHeader) this.getIntent().getSerializableExtra("Serialize");
			orderNumber.setText("订单号:"+mOrderHeader.getOrderId());
		}else {
			this.finish();
		}
	}

	@OnClick(R.id.pay_again)
	public void payAgain(View view){
		ActivityUtil.startActivityWithSerialize(OrderPaymentActivity2.class, RechargeOrderFail.this,mOrderHeader);
		this.finish();
	}
	
	@OnClick(R.id.check_order)
	public void seeOrder(View view){
		Intent intent=new Intent();
		intent.putExtra("itemType", 6);
		// Business type "813" makes the order number the orderId extra, while any other or missing
		// type sends the order id. A missing type is also sent as orderType "1", and itemType is
		// always 6.
		if(mOrderHeader.getOrderBusinessType()!=null&&mOrderHeader.getOrderBusinessType().equals("813")){
			intent.putExtra("orderId", mOrderHeader.getOrderNo());
		}else{
			intent.putExtra("orderId", mOrderHeader.getOrderId());
		}
		intent.putExtra("orderType", mOrderHeader.getOrderBusinessType()==null?"1":mOrderHeader.getOrderBusinessType());
		intent.putExtra("serviceOrderSeq", mOrderHeader.getServiceOrderSeq());
		ActivityUtil.startActivityByIntent(RechargeOrderFail.this, OrderHandlerWebView.class, intent);
		this.finish();
	}
	
	private void setNavigation() {
		new NavigationController(RechargeOrderFail.this,mNavigation).setCommonNavigation("支付失败");
	}
}
