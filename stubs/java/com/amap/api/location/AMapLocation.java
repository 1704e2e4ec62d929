package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * 高德定位 SDK 1.x 的 AMapLocation 的替身：Android 的 Location 加上 Geocoder 给的省、市和地址（取不到时为 null）。
 */
public class AMapLocation extends Location {

	String province;
	String city;
	String address;
	private final AMapLocException exception = new AMapLocException(0, "success");

	AMapLocation(Location location) {
		super(location);
	}

	/** 错误信息，错误码 0 为定位成功 */
	public AMapLocException getAMapException() {
		return exception;
	}

	/** 省，如“浙江省” */
	public String getProvince() {
		return province;
	}

	/** 市，如“杭州市” */
	public String getCity() {
		return city;
	}

	/** 地址 */
	public String getAddress() {
		return address;
	}
}
