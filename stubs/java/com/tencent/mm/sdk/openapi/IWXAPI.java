package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信 SDK IWXAPI 的替身（收款）：本机装着微信（WXAPIFactory）。
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/**
	 * The real SDK's sendReq accepts any BaseReq.
	 */
	boolean sendReq(PayReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
