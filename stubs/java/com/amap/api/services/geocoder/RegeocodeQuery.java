package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * 高德搜索 SDK 2.x 的 RegeocodeQuery 的替身：逆地理编码的查询点（范围与坐标类型不用）。
 */
public class RegeocodeQuery {

	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
