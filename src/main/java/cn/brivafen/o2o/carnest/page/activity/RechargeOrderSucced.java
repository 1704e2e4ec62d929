/*
 * Shows the successful-payment result for an order handed in through the "Serialize" intent extra,
 * and lets the user open that order's page. onCreate binds the views, titles the navigation bar
 * and then reads the order, so checkOrder relies on mOrderHeader having been stored first.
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

@ContentView(R.layout.carnest_recharge_success)
public class RechargeOrderSucced extends Activity {

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;

	@ViewInject(R.id.order_num)
	TextView orderNumber;

	private OrderHeader mOrderHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setNavigation();
		resumeDate();
	}

	private void resumeDate() {
		if (this.getIntent() != null) {
			mOrderHeader = (OrderHeader) this.getIntent().getSerializableExtra(
					"Serialize");
			orderNumber.setText("订单号:"
					+ mOrderHeader.getOrderId());
		} else {
			this.finish();
		}
	}

	private void setNavigation() {
		new NavigationController(RechargeOrderSucced.this, mNavigation)
				.setCommonNavigation("支付成功");
	}

	/**
	 * Opens the same order page as the order button on the failure screen, with the same itemType,
	 * orderId, orderType and serviceOrderSeq extras.
	 */
	@OnClick(2131493629)
	public void checkOrder(View view) {
		Intent intent = new Intent();
		intent.putExtra("itemType", 6);
		// Orders of business type "813" are looked up by order number and every other type by
		// order id. When no type is set, orderType falls back to "1".
		if (mOrderHeader.getOrderBusinessType() != null&&mOrderHeader.getOrderBusinessType().equals("813")) {
			intent.putExtra("orderId", mOrderHeader.getOrderNo());
		} else {
			intent.putExtra("orderId", mOrderHeader.getOrderId());
		}
		intent.putExtra("orderType", mOrderHeader.getOrderBusinessType() == null ? "1" : mOrderHeader.getOrderBusinessType());
		intent.putExtra("serviceOrderSeq", mOrderHeader.getServiceOrderSeq());
		ActivityUtil.startActivityByIntent(RechargeOrderSucced.this,
				OrderHandlerWebView.class, intent);
		// Because this screen finishes after the start, going back from the order page skips this
		// result screen.
		this.finish();
	}
}
