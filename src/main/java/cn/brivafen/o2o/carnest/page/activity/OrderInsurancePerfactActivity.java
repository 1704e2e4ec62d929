/*
 * Shown when the car details lack a price; its confirm button forwards the serialized extra it was
 * given, under the key "Serialize", unchanged to OrderChooseInsuranceTypeActivity, so the package
 * chosen earlier carries through.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_order_car_insurancer_perfact)
public class OrderInsurancePerfactActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
	}
	
    @OnClick(R.id.btn_confirm)
    public void confirm(View view) {
    	 ActivityUtil.startActivityWithSerialize(OrderChooseInsuranceTypeActivity.class, this, getIntent().getSerializableExtra("Serialize"));
    }

}
