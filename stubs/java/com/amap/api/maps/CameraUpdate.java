package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * 高德 3D 地图 SDK 的 CameraUpdate 的替身：一次镜头移动，即目标镜头位置。
 */
public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
