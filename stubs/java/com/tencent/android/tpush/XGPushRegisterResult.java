package com.tencent.android.tpush;

import android.content.Intent;

/**
 * 信鸽推送 XGPushRegisterResult 的替身：注册结果，token 取自广播附加项 xg_token。
 */
public class XGPushRegisterResult {

	private final String token;

	XGPushRegisterResult(Intent intent) {
		token = intent.getStringExtra("xg_token");
	}

	/** 设备 token */
	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}
