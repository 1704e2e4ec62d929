package com.amap.api.services.core;

/**
 * 高德搜索 SDK 2.x 的 LatLonPoint 的替身：一个经纬度点。
 */
public class LatLonPoint {

	private final double latitude;
	private final double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** 纬度 */
	public double getLatitude() {
		return latitude;
	}

	/** 经度 */
	public double getLongitude() {
		return longitude;
	}
}
