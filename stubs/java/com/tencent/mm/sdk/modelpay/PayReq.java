/*
 * This stub does not extend BaseReq, unlike the WeChat SDK's PayReq, which does.
 */
package com.tencent.mm.sdk.modelpay;

/**
 * 微信 SDK PayReq 的替身：一次微信支付请求的字段。
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	/** 各字段都不为空才有效 */
	public boolean checkArgs() {
		String[] args = { appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign };
		for (String arg : args) {
			if (arg == null || arg.length() == 0) {
				return false;
			}
		}
		return true;
	}
}
