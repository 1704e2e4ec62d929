/*
 * Reads and writes single values in the private preferences file named by NAME, opening it through
 * the Context on each call. Every put commits at once.
 */
package cn.brivafen.o2o.carnest.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写，全部存在一个 SharedPreferences 文件中
 */
public class PreferencesUtils {

	private static final String NAME = "carnest";

	private static SharedPreferences sp(Context ctx) {
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有时为 null
	 */
	public static String getString(Context ctx, String key) {
		return getString(ctx, key, null);
	}

	public static String getString(Context ctx, String key, String def) {
		return sp(ctx).getString(key, def);
	}

	/**
	 * 没有时为 -1
	 */
	public static int getInt(Context ctx, String key) {
		// A stored -1 cannot be told apart from a missing key because -1 is also the default; the
		// same holds for getLong and getFloat.
		return getInt(ctx, key, -1);
	}

	public static int getInt(Context ctx, String key, int def) {
		return sp(ctx).getInt(key, def);
	}

	/**
	 * 没有时为 -1
	 */
	public static long getLong(Context ctx, String key) {
		return sp(ctx).getLong(key, -1);
	}

	/**
	 * 没有时为 -1
	 */
	public static float getFloat(Context ctx, String key) {
		return sp(ctx).getFloat(key, -1f);
	}

	public static void putString(Context ctx, String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		sp(ctx).edit().putString(key, value).commit();
	}

	public static void putInt(Context ctx, String key, int value) {
		sp(ctx).edit().putInt(key, value).commit();
	}

	public static void putLong(Context ctx, String key, long value) {
		sp(ctx).edit().putLong(key, value).commit();
	}

	public static void putFloat(Context ctx, String key, float value) {
		sp(ctx).edit().putFloat(key, value).commit();
	}
}
