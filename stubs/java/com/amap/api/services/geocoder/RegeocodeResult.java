package com.amap.api.services.geocoder;

/**
 * 高德搜索 SDK 2.x 的 RegeocodeResult 的替身：逆地理编码的结果。
 */
public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	/** 结果地址 */
	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
