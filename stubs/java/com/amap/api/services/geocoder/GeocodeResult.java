package com.amap.api.services.geocoder;

/**
 * 高德搜索 SDK 2.x 的 GeocodeResult 的替身：正向地理编码的结果，只作监听接口的参数类型。
 */
public class GeocodeResult {
}
