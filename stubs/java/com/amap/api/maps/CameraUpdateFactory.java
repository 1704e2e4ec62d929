package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * 高德 3D 地图 SDK 的 CameraUpdateFactory 的替身。
 */
public final class CameraUpdateFactory {

	/** 移到给定镜头位置的 CameraUpdate */
	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position);
	}
}
