/*
 * Sizes a BillowView from a parent layout to the display and animates its percentage with a
 * Handler. make() seeds the view at 0.5, starts it and posts the first tick after 500 ms. Each
 * tick adds speed to this object's percentage, which starts at 0, pushes the result to the view
 * and reposts every 50 ms until getPercentage() on the view exceeds 0.72.
 */
package cn.brivafen.o2o.carnest.engine.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.ViewGroup;

import cn.brivafen.o2o.carnest.page.view.BillowView;

public class BillowViewMaker {
	private Activity context;
	private BillowView billowView;
	private float percentage = 0.0f;
	private float speed;
	
	private String leftText;
	private String rightText;
	
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public String getLeftText() {
		return leftText;
	}
	public void setLeftText(String leftText) {
		this.leftText = leftText;
		billowView.setLastdaybenefit(leftText);
	}
	public String getRightText() {
		return rightText;
	}
	public void setRightText(String rightText) {
		this.rightText = rightText;
		billowView.setTotalbenefit(rightText);
	}
	public BillowViewMaker(Activity context, ViewGroup parent, int resId) {
		this.context = context;
		this.billowView = (BillowView)parent.findViewById(resId);
	}
	public void make(String t1, String t2,float _speed){
		this.speed = _speed;
		Display mDisplay=context.getWindowManager().getDefaultDisplay();
        billowView.setW(mDisplay.getWidth());
        // Screens narrower than 500 px get a thinner stroke and 13/36 of the height: a display
        // 1920 px high gives 24960/36 = 693 after integer division.
        if(mDisplay.getWidth() < 500){
			billowView.setStroke(5);
			billowView.setH(mDisplay.getHeight() * 13 / 36);
		}else{
			billowView.setStroke(10);
			billowView.setH(mDisplay.getHeight() * 7 / 18);
		}
        billowView.setPercentage(0.5f);
        billowView.start();
        handler.sendEmptyMessageDelayed(0, 500);
	}
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (billowView.getPercentage()>0.72f)
				return;
			percentage += speed;
			// With a negative speed the value drops to 0 or below, speed is then fixed at 0.5, and
			// later ticks climb by 0.5 each.
			if(percentage <= 0f) speed = 0.5f;

			billowView.setPercentage(percentage);
			handler.sendEmptyMessageDelayed(0, 50);
		};
	};

}
