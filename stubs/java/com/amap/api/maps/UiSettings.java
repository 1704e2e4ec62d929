package com.amap.api.maps;

/**
 * 高德 3D 地图 SDK 的 UiSettings 的替身：地图控件的开关，替身不画控件，设置什么也不做。
 */
public class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setScaleControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
