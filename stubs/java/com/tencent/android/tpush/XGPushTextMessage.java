package com.tencent.android.tpush;

import android.content.Intent;

/**
 * 信鸽推送 XGPushTextMessage 的替身：一条透传消息，取自广播附加项 xg_title、xg_content、xg_custom_content。
 */
public class XGPushTextMessage {

	private final String title;
	private final String content;
	private final String customContent;

	XGPushTextMessage(Intent intent) {
		title = intent.getStringExtra("xg_title");
		content = intent.getStringExtra("xg_content");
		customContent = intent.getStringExtra("xg_custom_content");
	}

	/** 自定义内容（JSON） */
	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
	}
}
