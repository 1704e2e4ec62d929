package com.amap.api.services.geocoder;

/**
 * 高德搜索 SDK 2.x 的 RegeocodeAddress 的替身：逆地理编码得到的地址。
 */
public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	/** 格式化地址，即 Geocoder 给的第一行地址 */
	public String getFormatAddress() {
		return formatAddress;
	}
}
