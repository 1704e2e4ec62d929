/*
 * Looks up a HeadImageView in the activity and configures it through chainable calls. make() sizes
 * it from the display: a screen width under 500 px picks a thinner stroke, a smaller oval and
 * 13/36 of the height instead of 7/18. setImage sets the bitmap and turns on the drawing cache.
 */
package cn.brivafen.o2o.carnest.engine.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Display;

import cn.brivafen.o2o.carnest.page.view.HeadImageView;

public class HeadImageViewMaker {
	private Activity context;
	private HeadImageView headImageView;

	public HeadImageViewMaker(Activity context, int resId) {
		this.context = context;
		this.headImageView = (HeadImageView)context.findViewById(resId);
	}

	public HeadImageViewMaker make(){
		Display mDisplay=context.getWindowManager().getDefaultDisplay();
		headImageView.setW(mDisplay.getWidth());
		if(mDisplay.getWidth() < 500){
			headImageView.setStroke(2);
			headImageView.setH(mDisplay.getHeight() * 13 / 36);
			headImageView.setOval(35);
		}else{
			headImageView.setStroke(3);
			headImageView.setOval(50);
			// With a display 1920 px high this gives 13440/18 = 746 after integer division.
			headImageView.setH(mDisplay.getHeight() * 7 / 18);
		}

        return this;
	}
	public HeadImageViewMaker setImage(Bitmap btm){
        headImageView.setBitmap(btm);
        headImageView.setDrawingCacheEnabled(true);
        return this;
	}
	public void setDrawingCacheEnabled(boolean enabled) {
		this.headImageView.setDrawingCacheEnabled(enabled);
	}
	public void setDefaultHeaderView(Bitmap defaultHeader) {
		this.headImageView.setDefaultBitmap(defaultHeader);
	}
	public HeadImageViewMaker setHasPicture(int hasPicture) {
		this.headImageView.setHasPicture(hasPicture);
		return this;
	}
}
