/*
 * Steps through three guide images, one per tap, and closes after the third.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 第一次启动时候的3张图片轮换展示
 * */
@ContentView(R.layout.carnest_first_guide_page)
public class FirstGuideActivity extends Activity {

	@ViewInject(R.id.guideImage)
	ImageView image;
	/**
	 * 0 means the first image is showing, 1 the second and 2 the third.
	 */
	private int tag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.guideImage)
	protected void onClick(View v) {
		// The checks run in the order 2, 1, 0, so each tap advances exactly one step. A tap at 0
		// shows page 2 and sets tag to 1 after the tag-1 block has already been passed; in reverse
		// order, that same tap would jump straight to page 3.
		if (tag == 2)
			FirstGuideActivity.this.finish();
		if (tag == 1) {
			image.setBackgroundResource(R.drawable.carnest_guide_page3);
			tag++;
		}
		if (tag == 0) {
			image.setBackgroundResource(R.drawable.carnest_guide_page2);
			tag++;
		}
	}
	
}
