package com.amap.api.location;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 高德定位 SDK 1.x 的 LocationManagerProxy 的替身（定位设备）：交给 Android 的 LocationManager。
 * 提供者 "lbs" 用 network（没有时用 gps）；有最近位置就用它，否则向系统要位置（minTime 为负时只要一次）。
 * 位置经 Android 的 Geocoder（后台线程）补上省、市、地址，再在主线程交给监听者。
 */
public class LocationManagerProxy {

	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean gpsEnable;
	private final HashMap<AMapLocationListener, LocationListener> forwards = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** 最近位置也从 gps 取 */
	public void setGpsEnable(boolean enable) {
		// This stub only uses the last known GPS fix as a fallback; in the real SDK the setting
		// switches GPS on for positioning.
		gpsEnable = enable;
	}

	/** 要位置，结果经 listener.onLocationChanged(AMapLocation) 回来 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		String name = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		if (!manager.getAllProviders().contains(name)) {
			name = LocationManager.GPS_PROVIDER;
		}
		Location last = manager.getLastKnownLocation(name);
		if (last == null && gpsEnable) {
			last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				deliver(location, listener);
			}
		};
		forwards.put(listener, forward);
		if (last != null && minTime < 0) {
			deliver(last, listener);
		} else if (minTime < 0) {
			manager.requestSingleUpdate(name, forward, Looper.getMainLooper());
		} else {
			manager.requestLocationUpdates(name, minTime, minDistance, forward, Looper.getMainLooper());
		}
	}

	/** 撤下这个监听者的位置请求 */
	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = forwards.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	/** 撤下所有位置请求 */
	public void destroy() {
		for (LocationListener forward : forwards.values()) {
			manager.removeUpdates(forward);
		}
		forwards.clear();
	}

	private void deliver(Location location, final AMapLocationListener listener) {
		final AMapLocation result = new AMapLocation(location);
		new Thread() {
			@Override
			public void run() {
				try {
					// Province, city and address come from Android's Geocoder and stay null if it
					// fails or finds nothing; the real SDK gets them from its own location
					// service.
					List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(result.getLatitude(), result.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						Address a = list.get(0);
						result.province = a.getAdminArea();
						result.city = a.getLocality();
						result.address = a.getAddressLine(0);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onLocationChanged(result);
					}
				});
			}
		}.start();
	}
}
