/*
 * Starts activities from a given Activity and asks ActivityManager what is in the foreground. The
 * start helpers build or reuse an Intent and call startActivity on the source Activity. Both
 * checks return false when nothing reported matches.
 */
package cn.brivafen.o2o.carnest.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.List;

/**
 * 页面跳转与前台判断工具
 */
public class ActivityUtil {

	/**
	 * 打开页面
	 */
	public static void start(Activity from, Class<?> target) {
		from.startActivity(new Intent(from, target));
	}

	/**
	 * 用已放好参数的 Intent 打开页面
	 */
	public static void startActivityByIntent(Activity from, Class<?> target, Intent intent) {
		// setClass replaces any component already in the intent, while extras the caller put in
		// are kept.
		intent.setClass(from, target);
		from.startActivity(intent);
	}

	/**
	 * 打开页面并把对象放在 "Serialize" 参数中
	 */
	public static void startActivityWithSerialize(Class<?> target, Activity from, Serializable obj) {
		Intent intent = new Intent(from, target);
		// The receiving page must read the object with the same "Serialize" key.
		intent.putExtra("Serialize", obj);
		from.startActivity(intent);
	}

	/**
	 * 以淡入淡出方式打开页面
	 */
	public static void startByFade(Activity from, Class<?> target) {
		start(from, target);
		// Runs right after startActivity so the fade replaces the transition of that launch.
		from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 该页面是否在任务栈顶
	 */
	public static boolean isForegroundActivity(Context ctx, String className) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested, and its top activity's full class name is compared with
		// className.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}

	/**
	 * 应用是否在前台
	 */
	public static boolean isAppRunningForeground(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only the process named after the package counts; any other process of the app is
			// skipped.
			if (info.processName.equals(ctx.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
