package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 信鸽推送 XGPushBaseReceiver 的替身（推送）：把推送广播连同附加项转成回调。
 * com.tencent.android.tpush.action.PUSH_MESSAGE：透传消息，附加项 xg_title、xg_content、xg_custom_content → onTextMessage。
 * com.tencent.android.tpush.action.FEEDBACK：String 附加项 xg_type 选回调，int xg_error_code 为错误码（默认 0）：
 * "register"（xg_token）、"unregister"、"set_tag" 与 "delete_tag"（xg_tag_name）、
 * "showed" 与 "clicked"（long xg_msg_id，int xg_action_type，xg_title、xg_content、xg_custom_content、xg_activity）。
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	private static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	private static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("xg_type");
		int errorCode = intent.getIntExtra("xg_error_code", 0);
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent));
		} else if (!ACTION_FEEDBACK.equals(intent.getAction())) {
			return;
		} else if ("register".equals(type)) {
			onRegisterResult(context, errorCode, new XGPushRegisterResult(intent));
		} else if ("unregister".equals(type)) {
			onUnregisterResult(context, errorCode);
		} else if ("set_tag".equals(type)) {
			onSetTagResult(context, errorCode, intent.getStringExtra("xg_tag_name"));
		} else if ("delete_tag".equals(type)) {
			onDeleteTagResult(context, errorCode, intent.getStringExtra("xg_tag_name"));
		} else if ("showed".equals(type)) {
			onNotifactionShowedResult(context, new XGPushShowedResult(intent));
		} else if ("clicked".equals(type)) {
			onNotifactionClickedResult(context, new XGPushClickedResult(intent));
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
