package com.amap.api.location;

import android.location.LocationListener;

/**
 * 高德定位 SDK 1.x 的 AMapLocationListener 的替身：在 Android 的 LocationListener 上多一个收 AMapLocation 的回调。
 */
public interface AMapLocationListener extends LocationListener {

	/** 定位结果，在主线程回调 */
	void onLocationChanged(AMapLocation location);
}
