/*
 * Shows an image whose path comes from the IMAGE_URL extra, loaded by xUtils BitmapUtils from a
 * fixed image host, and closes on a tap on the image or on the back key.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.carnest_person_mine_brivafen_set_help)
public class PopWindowActivity extends Activity {
	@ViewInject(R.id.popupwindow_image)
	private ImageView imageView;
	private String carPicture;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
		carPicture = getIntent().getStringExtra("IMAGE_URL");
		// With no path, nothing is loaded and the image view keeps what the layout gives it.
		if (!StringUtils.isEmpty(carPicture)) {
			dowloadImage(carPicture);
		}
	}
	@OnClick({R.id.popupwindow_image})
	public void dropOut(View view){
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back press and still passes the key to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void dowloadImage(String carPicture){
       BitmapUtils bitmapUtils = new BitmapUtils(this);
       // The extra is a relative path appended directly to the host, with no separator added.
       bitmapUtils.display(imageView, "https://images.example/" + carPicture);
       
	}

}
