package com.tencent.android.tpush;

import android.content.Context;

/**
 * 信鸽推送 XGPushConfig 的替身：调试开关，什么也不做。
 */
public class XGPushConfig {

	/**
	 * Empty here, whereas the real SDK turns its debug logging on or off.
	 */
	public static void enableDebug(Context context, boolean debug) {
	}
}
