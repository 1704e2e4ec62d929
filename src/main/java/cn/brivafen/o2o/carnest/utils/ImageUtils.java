/*
 * Decodes images from files or content URIs at reduced size and saves bitmaps to external storage
 * or the media store. Both decoders first read only the bounds with inJustDecodeBounds, pick a
 * power-of-two inSampleSize, then decode again with pixels.
 */
package cn.brivafen.o2o.carnest.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片的读取与保存工具
 */
public class ImageUtils {

	/**
	 * 从文件读出缩小到约 480x800 的图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = sampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		// Doubles size while both halved sides stay at or above the target. For 2000x3000 against
		// 480x800, size 2 gives 1000x1500 and is kept; size 4 gives a height of 750, below 800, so
		// 2 is returned.
		while (options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
			size *= 2;
		}
		return size;
	}

	/**
	 * 以PNG写到外部存储根目录下的 fileName，成功为 true
	 */
	public static boolean saveBitmap2file(Bitmap bmp, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
			// PNG is lossless, so the quality 100 has no effect; the result is whether compress
			// succeeded.
			boolean ok = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 保存到相册，失败时抛出异常
	 */
	public static void saveImageToGallery(Context ctx, Bitmap bmp, String fileName) throws Exception {
		// insertImage returns null when the media store does not take the image.
		if (MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bmp, fileName, null) == null) {
			throw new Exception("save to gallery failed");
		}
	}

	/**
	 * 读出所选图片，长边缩小到不超过 maxSize
	 */
	public static Bitmap getThumbnail(Activity ctx, Uri uri, int maxSize) throws Exception {
		InputStream in = ctx.getContentResolver().openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		// The bounds pass consumes this stream, so it is closed and the URI opened again for the
		// pixel decode.
		in.close();
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		// With a 3000-pixel long side and maxSize 1000, the size goes 1, 2, 4 and stops at 4
		// because 750 is not above 1000.
		while (longer / options.inSampleSize > maxSize) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = ctx.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
