package com.amap.api.location.core;

/**
 * 高德定位 SDK 1.x 的 AMapLocException 的替身：一次定位的错误码与说明，错误码 0 为成功。
 */
public class AMapLocException extends Exception {

	private final int errorCode;

	public AMapLocException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	/** 错误码，0 为成功 */
	public int getErrorCode() {
		return errorCode;
	}

	/** 错误说明 */
	public String getErrorMessage() {
		return getMessage();
	}
}
