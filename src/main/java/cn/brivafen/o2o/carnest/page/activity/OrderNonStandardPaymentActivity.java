/*
 * Shows an order detail layout with two stacked frames and switches from the first frame to the
 * second when the button inside the order_detail_tv_btn layout is clicked. The click handler shows
 * the progress cover and hides it again with no work in between.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;

/**
 * 未定的订单
 */
public class OrderNonStandardPaymentActivity extends ProgressBarActivity{
	
	private ViewGroup mCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws when
		// the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carnest_order_detail_content_activity);
		checkOrder();
	}

	public void checkOrder(){
		// The view found under order_detail_tv_btn must be a RelativeLayout, or this cast throws
		// ClassCastException.
		Button btn = (Button)getLayout(R.id.order_detail_tv_btn).findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelativeLayout framelayoutFirst = getLayout(R.id.framelayout_first);
				goneView(framelayoutFirst);
				// The cover is kept in mCover so that hideProgress can remove that same instance.
				mCover = AnimationUtils.showProgress(OrderNonStandardPaymentActivity.this);
				RelativeLayout framelayoutSecond = getLayout(R.id.framelayout_second);
				showView(framelayoutSecond);
				AnimationUtils.hideProgress(mCover);
			}
		});
	}
	
	public RelativeLayout getLayout(int id){
		RelativeLayout layout = (RelativeLayout)findViewById(id);
		return layout;
	}
	
	public void goneView(RelativeLayout layout){
		// INVISIBLE hides the frame but keeps its space in the layout. GONE would let the second
		// frame move up into that space.
		layout.setVisibility(View.INVISIBLE);
	}
	
	public void showView(RelativeLayout layout){
		layout.setVisibility(View.VISIBLE);
	}
}
