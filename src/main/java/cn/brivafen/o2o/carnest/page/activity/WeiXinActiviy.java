/*
 * Shows a QR code image with cancel and save buttons in its title bar. Saving takes the bitmap
 * from the ImageView and hands it to ImageUtils under a file name from string resources. It shows
 * a success or failure toast and closes the screen in either case.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ImageUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.FileNotFoundException;

/**
 * 显示微信二维码
 */
@ContentView(R.layout.carnest_weixin)
public class WeiXinActiviy extends Activity {

	@ViewInject(R.id.weixin_code) private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must precede this call, because inject sets the content view from
		// @ContentView and then binds the @ViewInject field and the @OnClick methods.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.module_title_cancel)
	public void cancel(View view) {
		finish();
	}

	@OnClick(R.id.module_title_ok)
	public void save(View view) throws FileNotFoundException {
		String msg = "保存成功";
		try {
			// If the drawable is not a BitmapDrawable, the cast throws. That lands in the catch
			// block and reports failure like any save error.
			BitmapDrawable draw = (BitmapDrawable) image.getDrawable();
			Bitmap bmp = draw.getBitmap();
			String filename = this.getString(R.string.brivafen_code);
			ImageUtils.saveImageToGallery(getApplication(), bmp, filename);
		} catch (Exception e) {
			e.printStackTrace();
			msg = "保存失败";
		} finally {
			// The finally block shows the toast and closes the screen on both success and failure.
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// After finishing, the key is still passed to the superclass.
				finish();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
