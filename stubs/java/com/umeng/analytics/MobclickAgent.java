package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计 MobclickAgent 的替身（统计）：调用什么也不做。
 */
public class MobclickAgent {

	/**
	 * Umeng's versions of these four calls act on the analytics SDK, but every body here is empty.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean open) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setCatchUncaughtExceptions(boolean enable) {
	}
}
