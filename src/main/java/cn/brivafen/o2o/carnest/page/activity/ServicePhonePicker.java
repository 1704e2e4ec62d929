/*
 * Shows a small dialog-sized window with a vertical wheel of recharge amounts and returns the
 * chosen amount to the caller. onCreate injects the views, sizes the window and then fills the
 * wheel. The confirm click reads the wheel's current index into two parallel arrays, puts both
 * values on the launching intent and returns it with result code 106. Cancel finishes without
 * setting a result.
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

@ContentView(R.layout.carnest_mine_choose_fuel)
public class ServicePhonePicker extends Activity {

	@ViewInject(R.id.wheel)WheelVerticalView mWheel;
	@ViewInject(R.id.pick_title)TextView mTitle;
	/**
	 * Display labels, index-aligned with typeCodes; the padding is part of the label and is
	 * returned as "fuelName".
	 */
	private String[] typeNames = {"        30元        ","        50元        ","      100元        ","      200元        ","      300元        ","      500元        "};
	/**
	 * Returned under the "four" extra; it must keep the same length and order as typeNames because
	 * both arrays are read with one wheel index.
	 */
	private String[] typeCodes = {"30","50","100","200","300","500"};
	
	final int RESULT_PHONE_AMOUNT = 106;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setActivitySizeAndplace();
		ArrayWheelAdapter<String> typeArrayWheelAdapter=new ArrayWheelAdapter<String>(this, typeNames);
		mWheel.setViewAdapter(typeArrayWheelAdapter);
		mWheel.setVisibleItems(3); //显示三条选择数据，滚动后选择效果框会自动移动
		// Index 1 preselects the second entry, 50.
		mWheel.setCurrentItem(1);
	}

	/**
	 * 点击确定
	 * @param v
	 */
	@OnClick(R.id.pick_finish)
	public void done(View v) {
		if(typeCodes == null){
		}else{
			Intent data = getIntent();
			// The caller's own intent is reused as the result data, so any extras it already held
			// are returned too.
			data.putExtra("four", typeCodes[mWheel.getCurrentItem()]);
			data.putExtra("fuelName", typeNames[mWheel.getCurrentItem()]);
			setResult(RESULT_PHONE_AMOUNT, data);
		}
		finish();
	}
	
	/**
	 * 点击取消
	 * @param v
	 */
	@OnClick(R.id.pick_cancle)
	public void cancle(View v) {
		finish();
	}
	
	/**
	 * 设置该Activity的大小和位置
	 */
	public void setActivitySizeAndplace() {
		WindowManager m = getWindowManager();  
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高  
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值  
		// Gravity is set to TOP last, so y is a pixel offset down from the top edge.
		p.y = 250;
		// For example, a 1920-pixel-high, 1080-pixel-wide display gives a 768 by 648 window.
		p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4  
		p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6  
		p.alpha = 1.0f;      // 设置本身透明度  
		p.dimAmount = 0.5f;      // 设置黑暗度  

		getWindow().setAttributes(p);     // 设置生效  
		getWindow().setGravity(Gravity.CENTER); 
		getWindow().setGravity(Gravity.TOP); 
		// mTitle is only injected by ViewUtils.inject, so this must run after that call.
		mTitle.setText("选择充值金额");
	}
}
