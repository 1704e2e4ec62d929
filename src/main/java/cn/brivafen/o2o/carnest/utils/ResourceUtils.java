/*
 * Reads colors, drawables, strings, string arrays and asset text through the static
 * CarnestApplication.mContext. Every method needs that field to be set before it is called.
 */
package cn.brivafen.o2o.carnest.utils;

import android.graphics.drawable.Drawable;

import cn.brivafen.o2o.carnest.CarnestApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 不需要 Context 的资源读取工具，使用 CarnestApplication.mContext
 */
public class ResourceUtils {

	public static int getColor(int colorRes) {
		// An unknown resource id makes Resources throw Resources.NotFoundException.
		return CarnestApplication.mContext.getResources().getColor(colorRes);
	}

	public static Drawable getDrawable(int drawableRes) {
		return CarnestApplication.mContext.getResources().getDrawable(drawableRes);
	}

	public static String[] getStringArray(int arrayRes) {
		return CarnestApplication.mContext.getResources().getStringArray(arrayRes);
	}

	public static String getString(int stringRes) {
		return CarnestApplication.mContext.getResources().getString(stringRes);
	}

	/**
	 * 读出 assets 中文件的全部文字，读取失败为 null
	 */
	public static String geFileFromAssets(String fileName) {
		try {
			InputStream in = CarnestApplication.mContext.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1, then decodes all bytes as UTF-8 at
			// once, so multi-byte characters split across chunks still decode correctly.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
