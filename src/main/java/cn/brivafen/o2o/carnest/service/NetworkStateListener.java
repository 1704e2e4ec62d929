/*
 * Android service that, while running, listens for system connectivity-change broadcasts through
 * an inner receiver. onCreate registers the receiver and onDestroy unregisters that same instance,
 * so the receiver field is shared between them and the two calls must stay paired.
 */
package cn.brivafen.o2o.carnest.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

public class NetworkStateListener extends Service {
	private NetStateChangedReceiver mNetStateChangedReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mNetStateChangedReceiver = new NetStateChangedReceiver();
		this.registerReceiver(mNetStateChangedReceiver, mFilter);

		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Unregistering an instance that was never registered throws IllegalArgumentException.
		this.unregisterReceiver(mNetStateChangedReceiver);
		mNetStateChangedReceiver = null;
		super.onDestroy();
	}
	
	private class NetStateChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// The inner class reaches the outer service's getSystemService through its
				// implicit outer reference.
				final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); //获取当前活跃的网络信息
				// getActiveNetworkInfo returns null when no network is active.
				if (activeNetInfo != null) {
					activeNetInfo.isAvailable();
				}
			}
		}
	}

}
