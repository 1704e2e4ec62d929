package com.amap.api.maps.model;

/**
 * 高德 3D 地图 SDK 的 MarkerOptions 的替身：标记的位置与标题。
 */
public final class MarkerOptions {

	LatLng position;
	String title;

	/** 位置 */
	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** 标题 */
	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
