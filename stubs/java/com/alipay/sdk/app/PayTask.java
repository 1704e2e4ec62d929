package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝 SDK PayTask 的替身（收款）：不付款，pay 答未付（6001，用户中途取消）。
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/** 支付，返回支付宝格式的结果串 */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
