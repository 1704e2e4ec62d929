/*
 * Dialog-style activity that lets the user pick a recharge amount from a wheel of five choices.
 * Done returns the chosen amount code and its label to the caller through the launching intent;
 * cancel only closes the window.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.brivafen.o2o.carnest.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选择充值金额
 */
@ContentView(R.layout.carnest_mine_choose_fuel)
public class ServiceRechargeSumPicker extends Activity {
	@ViewInject(R.id.wheel)
	WheelVerticalView mWheel;
	@ViewInject(R.id.pick_title)
	TextView mTitle;
	/**
	 * Wheel labels padded with spaces; the array runs parallel to typeCodes, so one wheel index
	 * selects both the label and the code.
	 */
	private String[] typeNames = {"        30元        "  ,"        50元        "  ,"       100元        "  ,"        300元        "  ,"        500元        "  };//滚轮数据
	private String[] typeCodes = {"30","50","100","300","500"};
	/**
	 * The caller receives this result code from done instead of RESULT_OK.
	 */
	final int RESULT_AMOUNT = 104;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setActivitySizeAndplace();
		
		ArrayWheelAdapter<String> typeArrayWheelAdapter =
				 new ArrayWheelAdapter<String>(this, typeNames);
		mWheel.setViewAdapter(typeArrayWheelAdapter);
		mWheel.setVisibleItems(3);
		// Index 1 preselects the 50元 entry.
		mWheel.setCurrentItem(1);
		
	}

	@OnClick(R.id.done)
	public void done(View view)
	{
		Intent i = null;
		if(typeCodes != null)
		{
			i = getIntent();
			// Example: with the wheel at index 2, "100" goes under "four" and the padded "100元"
			// label goes under "fuelName".
			i.putExtra("four", typeCodes[mWheel.getCurrentItem()]);
			i.putExtra("fuelName", typeNames[mWheel.getCurrentItem()]);
			// The launching intent is reused as the result data, so the caller also gets back the
			// extras it sent.
			setResult(RESULT_AMOUNT, i);
		}
		finish();
	}
	
	@OnClick(R.id.cancle)
	public void cancle(View view)
	{
		finish();
	}
	
	/**
	 * 根据屏幕大小设置弹窗的大小
	 */
	public void setActivitySizeAndplace() {
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = this.getWindow().getAttributes();
		p.y = 250;

		// Example: on a 1080x1920 display the window becomes 648 wide and 768 high.
		p.height = (int)(d.getHeight()*0.4);

		p.width = (int) (d.getWidth() * 0.6);

		p.alpha = 1.0f;
		p.dimAmount = 0.5f;
		this.getWindow().setAttributes(p);

		this.getWindow().setGravity(Gravity.CENTER);
		// This second setGravity call replaces CENTER, so p.y = 250 is an offset from the top of
		// the screen.
		this.getWindow().setGravity(Gravity.TOP);

		mTitle.setText("选择充值金额");

	}
	
	
	
}
