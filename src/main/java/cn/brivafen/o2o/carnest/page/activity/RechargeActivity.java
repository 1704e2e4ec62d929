/*
 * Shows a recharge screen with a shared navigation bar and an amount field, and checks the typed
 * amount when the next button is tapped. Views are bound by annotation injection in onCreate, so
 * the injected fields can be used only after ViewUtils.inject has run; the navigation title is set
 * right after that.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_recharge_activity)
public class RechargeActivity extends FragmentActivity{

	@ViewInject(R.id.module_title_layout)
	ViewGroup mNavigation;
	
	@ViewInject(R.id.edt)
	EditText mRechargeEdt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature is requested before injection because ViewUtils.inject sets the
		// content view from the ContentView layout, and window features must be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		setNavigation();
	}
	
	private void setNavigation() {
		new NavigationController(this, mNavigation).setCommonNavigation("车蛋卡充值");
	}

	@OnClick(R.id.recharge_next)
	public void next(View view) {
		// The empty check comes first, so parseDouble never sees an empty string. After it, only
		// exactly 0, amounts above 2000 and non-numeric input are rejected. 2000 itself passes, and
		// input that passes all checks triggers nothing here.
		try {
		if (StringUtils.isEmpty(StringUtils.getEdtText(mRechargeEdt))) {
			Toast.makeText(CarnestApplication.mContext, "充值金额不能为空!", Toast.LENGTH_LONG).show();
		}else if (Double.parseDouble(StringUtils.getEdtText(mRechargeEdt)) == 0) {
			// The zero check and the upper-limit check each parse the field again. Input such as
			// "abc" throws on the first parse and lands in the catch, which shows the same message
			// as zero.
			Toast.makeText(CarnestApplication.mContext, "充值金额输入错误!", Toast.LENGTH_LONG).show();
		}else if(Double.parseDouble(StringUtils.getEdtText(mRechargeEdt)) > 2000){
			Toast.makeText(CarnestApplication.mContext, "充值金额超过上限!", Toast.LENGTH_LONG).show();
		}
		} catch (NumberFormatException e) {
			Toast.makeText(CarnestApplication.mContext, "充值金额输入错误!", Toast.LENGTH_LONG).show();
		}
	}
}
