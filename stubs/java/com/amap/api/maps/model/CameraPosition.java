package com.amap.api.maps.model;

/**
 * 高德 3D 地图 SDK 的 CameraPosition 的替身：镜头的目标点、缩放、倾斜与方向。
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
