/*
 * Hosts one OrderAllFragment in the allorder_fragment container and passes it the ORDER_TYPE
 * intent extra as its starting page index. The index stays 0 when the extra is absent.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.fragment.OrderAllFragment;

public class OrderAllAcitivity extends FragmentActivity {
	private int mPagerIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android refuses it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View mLayout = View.inflate(this, R.layout.carnest_service_allorder, null);
		setContentView(mLayout);
		if(getIntent() !=null){
			mPagerIndex = getIntent().getIntExtra("ORDER_TYPE", 0);
		}
		OrderAllFragment orderAllFragment = new OrderAllFragment(mPagerIndex);
		FragmentManager fm = getSupportFragmentManager();
		
		fm.beginTransaction().replace(R.id.allorder_fragment, orderAllFragment).commit();
	}
	
}
