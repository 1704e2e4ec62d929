/*
 * Abstract broadcast receiver. On each broadcast it fetches the mobile and Wi-Fi NetworkInfo from
 * ConnectivityManager and passes both to the subclass's netState.
 */
package cn.brivafen.o2o.carnest.engine.http.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化的广播接收者，收到后把移动网络与WIFI的状态交给 netState
 */
public abstract class NetStatus extends BroadcastReceiver {

	/**
	 * 网络状态变化，两个参数都不为 null（设备没有某种网络时用另一种代替）
	 */
	public abstract void netState(NetworkInfo gprs, NetworkInfo wifi);

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Each null is replaced by the other type's info, so a Wi-Fi-only device passes wifi
		// twice. If both are absent, null is passed for both.
		netState(gprs == null ? wifi : gprs, wifi == null ? gprs : wifi);
	}
}
