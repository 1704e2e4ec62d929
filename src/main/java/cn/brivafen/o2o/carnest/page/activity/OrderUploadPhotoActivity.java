/*
 * Photo choice screen. The take and pick buttons start the camera or the gallery with the same
 * request code, and any other click finishes. onActivityResult forwards the returned Intent
 * unchanged under result code 1 and finishes. It does so only when the child returned RESULT_OK
 * with a non-null Intent; otherwise this screen stays open.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import cn.brivafen.o2o.carnest.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选择照片：拍照或从相册选取，以结果码 1 把系统返回的 Intent（图片 Uri 或 "data" 缩略图）交回调用方
 */
@ContentView(R.layout.carnest_personal_upload_photo)
public class OrderUploadPhotoActivity extends Activity {

	/**
	 * Shared by both launches, so onActivityResult can't tell a camera result from a gallery
	 * result.
	 */
	private static final int REQUEST_PHOTO = 0;

	/** LocalPictureSelectHandler.postResult 只认这个结果码 */
	private static final int RESULT_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_take_photo:
			// Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns a small bitmap in the "data"
			// extra instead of writing a file.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
			break;
		case R.id.btn_pick_photo:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_PHOTO, data);
			finish();
		}
	}
}
