// 替代 xUtils 2 的 BitmapUtils。
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 在后台线程经 HTTP 取图、解码后在主线程设到 ImageView 上；同一控件以最后一次 display 为准。
 */
public class BitmapUtils {

	/** 每个控件最后一次请求的地址，只在主线程读写。 */
	private static final Map<View, String> LATEST = new WeakHashMap<View, String>();

	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private Animation animation;

	/**
	 * The context is ignored in this stub, while xUtils BitmapUtils uses it to place its disk
	 * cache.
	 */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	/**
	 * 图片设上后在控件上播放的动画。
	 */
	public BitmapUtils configDefaultImageLoadAnimation(Animation animation) {
		this.animation = animation;
		return this;
	}

	/**
	 * 先清空控件，再异步加载 uri 指向的图片；地址为空或加载失败时控件保持空白。
	 */
	public <T extends View> void display(T container, final String uri) {
		final ImageView view = (ImageView) container;
		final Bitmap.Config config = bitmapConfig;
		final Animation anim = animation;
		LATEST.put(view, uri);
		view.setImageDrawable(null);
		if (TextUtils.isEmpty(uri)) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		// Nothing is cached in memory or on disk, so every display call downloads the image again,
		// while xUtils caches the bitmaps it loads.
		HttpUtils_2.EXECUTOR.execute(() -> {
			Bitmap bitmap = null;
			try {
				HttpURLConnection conn = HttpUtils_2.open(HttpMethod.GET, uri, null);
				try (InputStream in = conn.getInputStream()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = config;
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				// 加载失败：控件保持空白
			}
			final Bitmap result = bitmap;
			main.post(() -> {
				if (result != null && uri.equals(LATEST.get(view))) {
					view.setImageBitmap(result);
					if (anim != null) {
						view.startAnimation(anim);
					}
				}
			});
		});
	}
}
