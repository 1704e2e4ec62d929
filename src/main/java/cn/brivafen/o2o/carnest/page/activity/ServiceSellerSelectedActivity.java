/*
 * Sets up a screen from the injected layout only; the click handler is empty and no listener is
 * registered here, so clicks do nothing.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.brivafen.o2o.carnest.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 服务 待选服务商列表
 */
@ContentView(R.layout.carnest_clean_car_view)
public class ServiceSellerSelectedActivity extends FragmentActivity implements View.OnClickListener
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}
	
	@Override
	public void onClick(View arg0)
	{
		
	}
}
