package com.amap.api.services.geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

/**
 * 高德搜索 SDK 2.x 的 GeocodeSearch 的替身：逆地理编码交给 Android 的 Geocoder（后台线程），
 * 结果在主线程回调；成功 rCode 为 0，Geocoder 出错为 27（网络错误）。
 */
public final class GeocodeSearch {

	public static final String AMAP = "autonavi";

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 异步逆地理编码 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				RegeocodeResult result = null;
				int rCode = 0;
				try {
					List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
					String line = list == null || list.isEmpty() ? null : list.get(0).getAddressLine(0);
					result = new RegeocodeResult(new RegeocodeAddress(line));
				} catch (IOException e) {
					rCode = 27;
				}
				final RegeocodeResult r = result;
				final int code = rCode;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onRegeocodeSearched(r, code);
						}
					}
				});
			}
		}.start();
	}

	/** 地理编码结果的监听 */
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
