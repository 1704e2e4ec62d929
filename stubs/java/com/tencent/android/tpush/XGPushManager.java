package com.tencent.android.tpush;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * 信鸽推送 XGPushManager 的替身（推送）：注册总是成功，token 在本机生成并存进 SharedPreferences "xg_push"，
 * 下次还是同一个；onSuccess 在主线程回调。onActivityStarted 从 Activity 的 intent 读点击结果
 * （有 xg_msg_id 才有，附加项见 XGPushBaseReceiver）。
 */
public class XGPushManager {

	/** 注册推送 */
	public static void registerPush(Context context, final XGIOperateCallback callback) {
		// Unlike the real SDK, which registers with the push service and can call onFail, this
		// always succeeds with a token made on the device.
		SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).commit();
		}
		final String data = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(data, 0);
			}
		});
	}

	/** 由通知点击打开时返回点击结果，否则 null */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		return intent != null && intent.hasExtra("xg_msg_id") ? new XGPushClickedResult(intent) : null;
	}
}
