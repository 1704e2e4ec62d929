package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 高德 3D 地图 SDK 的 AMap 的替身：记下给它的镜头位置和标记，不画。
 */
public class AMap {

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition;

	AMap() {
	}

	/** 界面设置 */
	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** 移动镜头 */
	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	/** 加一个标记 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}
}
