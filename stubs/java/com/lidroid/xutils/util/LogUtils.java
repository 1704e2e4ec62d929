// 替代 xUtils 2 的 LogUtils。
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * 日志，转给 android.util.Log，标签取调用处的类名、方法名与行号。
 */
public class LogUtils {

	public static void d(String content) {
		Log.d(tag(), content);
	}

	public static void e(String content) {
		Log.e(tag(), content);
	}

	public static void i(String content) {
		Log.i(tag(), content);
	}

	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String name = caller.getClassName();
		return name.substring(name.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
	}
}
