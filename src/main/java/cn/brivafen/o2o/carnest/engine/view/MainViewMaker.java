/*
 * Sizes a MainView to the display and animates its percentage with a Handler loop gated by
 * isOpened. make() seeds the view at 0.45 and calls onResume(). Each tick, while opened, adds
 * speed to this object's percentage unless the view is above 0.72, pushes the value and reposts
 * after 300 ms. Setting isOpened to false lets the loop lapse, and setOpened(true) restarts it.
 */
package cn.brivafen.o2o.carnest.engine.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Display;

import cn.brivafen.o2o.carnest.page.view.MainView;

public class MainViewMaker {
	private Activity context;
	private MainView mainView;
	private float percentage = 0.0f;
	private float speed;

	private String leftText;
	private String rightText;
	
	private boolean isOpened = true;

	
	public boolean isOpened() {
		return isOpened;
	}
	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
		if(isOpened) this.onResume();
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public String getLeftText() {
		return leftText;
	}
	public String getRightText() {
		return rightText;
	}
	public MainViewMaker(Activity context, int resId) {
		this.context = context;
		this.mainView = (MainView)context.findViewById(resId);
	}
	public MainViewMaker make(float _speed){
		this.speed = _speed;
		Display mDisplay=context.getWindowManager().getDefaultDisplay();
        mainView.setW(mDisplay.getWidth());
        if(mDisplay.getWidth() < 500){
			mainView.setStroke(2);
			mainView.setH(mDisplay.getHeight() * 13 / 36);
		}else{
			mainView.setStroke(3);
			mainView.setH(mDisplay.getHeight() * 7 / 18);
		}
        mainView.setPercentage(0.45f);
        onResume();
        return this;
	}
	

	public void onResume() {
		// Clearing pending ticks first keeps repeated calls from running two loops at once.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 10);
	}
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(isOpened){
				// Past 0.72 the value is held, but the loop keeps reposting while opened.
				if (mainView.getPercentage()>0.72f){
				}else{
					percentage += speed;
					if(percentage <= 0f) speed = 0.5f;
				}
				mainView.setPercentage(percentage);
				handler.sendEmptyMessageDelayed(0, 300);
			}
		};
	};

}
