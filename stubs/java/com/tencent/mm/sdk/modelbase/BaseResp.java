package com.tencent.mm.sdk.modelbase;

/**
 * 微信 SDK BaseResp 的替身：微信对请求的应答。
 */
public class BaseResp {

	/** 0 成功，-2 用户取消，其余为失败 */
	public int errCode;
}
