/*
 * Starts OrderUploadPhotoActivity for a result under request code TRACK_PHOTO, and postResult
 * converts the returned Intent into a Bitmap.
 */
package cn.brivafen.o2o.carnest.engine.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import cn.brivafen.o2o.carnest.page.activity.OrderUploadPhotoActivity;
import cn.brivafen.o2o.carnest.utils.ImageUtils;

public class LocalPictureSelectHandler {
	public static final int TRACK_PHOTO = 1;

    /**
     * Only result code 1 is accepted. A data URI is loaded through ImageUtils.getThumbnail, and
     * without one the "data" extra is used; any exception or missing data yields null.
     */
    public Bitmap postResult(Activity context,int resultCode,Intent data){
        Bitmap bitMap = null;
        if (resultCode != 1)
            return bitMap;

        if (data != null) {
            Uri mImageCaptureUri = data.getData();
            try{
                if (mImageCaptureUri != null) {
                    bitMap = ImageUtils.getThumbnail(
                            context, mImageCaptureUri, 1228);
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        bitMap = (Bitmap) extras.getParcelable("data");
                    }
                }
            }catch(Exception e){
            }
        }
        return bitMap;
    }

	public void trackPhoto(Activity context) {
		Intent in = new Intent(context,  OrderUploadPhotoActivity.class);
		// The result arrives in the caller's onActivityResult with TRACK_PHOTO as the request
		// code.
		context.startActivityForResult(in, TRACK_PHOTO);
	}
}
