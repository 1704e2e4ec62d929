package com.amap.api.maps.model;

/**
 * 高德 3D 地图 SDK 的 Marker 的替身：地图上的一个标记，记着它的位置、标题和信息窗是否打开。
 */
public final class Marker {

	private final LatLng position;
	private final String title;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
	}

	/** 打开信息窗 */
	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
