package com.tencent.android.tpush;

import android.content.Intent;

/**
 * 信鸽推送 XGPushClickedResult 的替身：一次通知点击，取自广播或 Activity intent 的附加项
 * （long xg_msg_id，int xg_action_type：0 打开，2 清除，xg_title、xg_content、xg_custom_content、xg_activity）。
 */
public class XGPushClickedResult {

	private final long msgId;
	private final long actionType;
	private final String title;
	private final String content;
	private final String customContent;
	private final String activity;

	XGPushClickedResult(Intent intent) {
		msgId = intent.getLongExtra("xg_msg_id", 0);
		actionType = intent.getIntExtra("xg_action_type", 0);
		title = intent.getStringExtra("xg_title");
		content = intent.getStringExtra("xg_content");
		customContent = intent.getStringExtra("xg_custom_content");
		activity = intent.getStringExtra("xg_activity");
	}

	/** 0 为通知被打开，2 为被清除 */
	public long getActionType() {
		return actionType;
	}

	public long getMsgId() {
		return msgId;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [msgId=" + msgId + ", actionType=" + actionType + ", title=" + title + ", content="
				+ content + ", customContent=" + customContent + ", activity=" + activity + "]";
	}
}
