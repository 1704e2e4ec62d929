package com.tencent.android.tpush;

/**
 * 信鸽推送 XGIOperateCallback 的替身：注册等操作的结果回调。
 */
public interface XGIOperateCallback {

	/** 成功，注册时 data 是设备 token */
	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
