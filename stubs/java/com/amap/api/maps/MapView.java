package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高德 3D 地图 SDK 的 MapView 的替身（渲染器）：一个不画地图的普通 View，可从 XML 建；
 * getMap() 给出记着镜头与标记的 AMap，生命周期方法什么也不做。
 */
public class MapView extends View {

	private final AMap map = new AMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	/** 本视图的地图 */
	public AMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
