package com.tencent.android.tpush;

import android.content.Intent;

/**
 * 信鸽推送 XGPushShowedResult 的替身：一条已展示的通知，取自广播附加项（见 XGPushBaseReceiver）。
 */
public class XGPushShowedResult {

	private final long msgId;
	private final String title;
	private final String content;
	private final int notificationActionType;
	private final String activity;
	private final String customContent;

	XGPushShowedResult(Intent intent) {
		msgId = intent.getLongExtra("xg_msg_id", 0);
		title = intent.getStringExtra("xg_title");
		content = intent.getStringExtra("xg_content");
		notificationActionType = intent.getIntExtra("xg_action_type", 0);
		activity = intent.getStringExtra("xg_activity");
		customContent = intent.getStringExtra("xg_custom_content");
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	public String getActivity() {
		return activity;
	}

	/** 自定义内容（JSON） */
	public String getCustomContent() {
		return customContent;
	}
}
