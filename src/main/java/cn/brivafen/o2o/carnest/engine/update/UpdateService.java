/*
 * Downloads an update APK in a started service and installs it only when its package name and
 * signatures match the installed app. onStartCommand reads the URL and the silent flag, then
 * resolves the target file. Unless the update is silent, it posts a progress notification. A
 * worker thread creates the directory and file, then downloads. Results return to the main thread
 * through updateHandler, which installs or shows a failure notification and then stops the
 * service. The worker sets isDownload and the handler clears it; while it is true, new start
 * requests launch no thread.
 */
package cn.brivafen.o2o.carnest.engine.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.DownloadUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class UpdateService extends Service {

	/**
	 * Progress, completion, failure and cancel calls all share this id, so they act on one
	 * notification slot.
	 */
	private static final int NOTIFICATIONID = 1000;
	/** 保存根目录。 */
	public static String downloadDir = "myapp/download/";
	/** 响应成功 */
	private static final int DOWNLOAD_SUCCESS = 0;
	/** 响应失败 */
	private static final int DOWNLOAD_FAIL = -1;
	/** 应用程序下载地址 */
	public static String url = "http://download.example/app_android.apk";

	/** 保存目录 */
	private File destDir = null;
	/** APK保存文件 */
	private File destFile = null;

	private PendingIntent pendingIntent = null;
	private Notification notification;
	private NotificationManager notificationManager;

	/**
	 * When true, no progress notification is created and the download gets no listener.
	 */
	private boolean still;

	private boolean isDownload = false;

	/** 最新版本号 */
	public static final int APP_VERSION_LATEST = 0;
	/** 有新版本标识 */
	public static final int APP_VERSION_OLDER = 1;

	/** 更新APK文件临时目录 */
	public static final String FILE_UPDATE_PATH = "/data/local/tmp";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without extras, starts nothing and asks the system not to restart
		// the service.
		int ret = Service.START_STICKY_COMPATIBILITY;
		if (intent == null || intent.getExtras() == null) {
			ret = Service.START_NOT_STICKY;
		} else {
			// This overwrites the static url; a missing extra yields null.
			url = intent.getStringExtra("UPDATE_URL");
			still = intent.getBooleanExtra("UPDATE_STILL", false);
			createFile();
			if (!still) {
				// The notification must exist before the worker starts, because downloadListener
				// writes into notification.contentView.
				createNotification();
			}
			if (!isDownload) {
				Thread updateThread = new Thread(new updateRunnable());
				updateThread.start();
			}
		}
		return ret;
	}

	private void createNotification() {
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		Intent completingIntent = new Intent();
		completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		completingIntent.setClass(getApplicationContext(), UpdateService.class);
		// The request code is the app_name resource id. FLAG_UPDATE_CURRENT reuses any existing
		// PendingIntent with that code and updates its extras.
		pendingIntent = PendingIntent.getService(UpdateService.this,
				R.string.app_name, completingIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.icon = R.drawable.logo;
		notification.tickerText = "开始下载";
		notification.contentView = new RemoteViews(getApplication().getPackageName(),
				R.layout.app_update_notification);
		notification.contentIntent = pendingIntent;
		// Cancelling first removes any earlier notification with this id before the fresh one is
		// shown.
		notificationManager.cancel(NOTIFICATIONID);
		notificationManager.notify(NOTIFICATIONID, notification);
	}

	
	private void createFile() {
		// External storage is used when it is ready; otherwise the file goes under
		// FILE_UPDATE_PATH. Either way the file is named app_name + ".apk".
		if(PhoneUtils.isSDCardReady()){
			// 保存目录
			destDir = new File(Environment.getExternalStorageDirectory().getPath(), downloadDir);
		}else{
			// 保存目录
			destDir = new File(FILE_UPDATE_PATH, downloadDir);
		}
				
		// APK保存文件
		destFile = new File(destDir.getPath(), getResources().getString(
				R.string.app_name) + ".apk");
	}

	/**
	 * The service is constructed on the main thread, so this Handler runs handleMessage there.
	 * That lets a worker thread report results safely into UI calls.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_SUCCESS: // 下载APK成功
				// Success may be posted both by the worker and by the listener's download(). Only
				// the first one, seen while isDownload is true, is acted on.
				if (!isDownload) {
					break;
				}
				isDownload = false;
				// If the signatures do not match, the user sees the same "failed" notification as
				// a failed download.
				if (isSignedUpdatePackage(destFile)) {
					PhoneUtils.installFile(UpdateService.this, destFile);
				} else {
					tempNotification();
				}
				stopSelf();
				break;
			case DOWNLOAD_FAIL:
				isDownload = false;
				tempNotification();
				stopSelf();
				break;
			default:
				stopSelf();
			}
		}
	};

	/**
	 * Returns true only when the archive parses, has this app's package name and carries at least
	 * one signature. Its signature array must also equal the installed one element by element in
	 * order. Any exception yields false.
	 */
	private boolean isSignedUpdatePackage(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void sendMessage(int what) {
		Message msg = updateHandler.obtainMessage();
		msg.what = what;
		updateHandler.sendMessage(msg);
	}

	private void tempNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.logo)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText("下载失败");
		notificationManager =  (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATIONID,mBuilder.build());
	}
	
	class updateRunnable implements Runnable {
		public void run() {
			try {
				// 更新标识
				isDownload = true;
				// 创建保存目录和保存文件
				createDir();
				// 下载
				boolean flag = false;
				// A silent update passes a null listener, so neither progress nor completion
				// callbacks touch the notification, which was never created.
				if(still){
					flag = DownloadUtils.download(url, destFile, false,null);
				}else{
					flag = DownloadUtils.download(url, destFile, false,downloadListener);
				}
				// If download returns false without throwing, no message is sent. The service then
				// is not stopped here and isDownload stays true.
				if (flag) {
					// 下载成功
					sendMessage(DOWNLOAD_SUCCESS);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// 下载失败
				sendMessage(DOWNLOAD_FAIL);
			}
		}

		/**
		 * Any IOException from creating the directory or file reaches run's catch and is reported
		 * as DOWNLOAD_FAIL.
		 */
		private void createDir() throws IOException {
			if (!destDir.exists() || destDir.isDirectory())
				destDir.mkdirs();
			if (!destFile.exists())
				destFile.createNewFile();
		}
	}

	private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener(){

		@Override
		public void download(int progress) {
			notification.contentView.setProgressBar(R.id.app_update_progressbar,
					100, progress, false);
			notification.contentView.setTextViewText(R.id.app_update_progresstext, progress + "%");
			notificationManager.notify(NOTIFICATIONID, notification);
		}

		@Override
		public void download() {
			notification.contentView.setViewVisibility(R.id.app_update_progressblock,
					View.GONE);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.contentIntent = pendingIntent;
			notification.contentView.setTextViewText(R.id.app_update_progresstext, "下载完成。");
			notificationManager.notify(NOTIFICATIONID, notification);
			if(destFile.exists() && destFile.isFile() && checkApkFile(destFile.getPath())){
				Message msg = updateHandler.obtainMessage();
				msg.what = DOWNLOAD_SUCCESS;
				updateHandler.sendMessage(msg);
			}
			notificationManager.cancel(NOTIFICATIONID);
		}
		
		// This only checks that PackageManager can read the archive; isSignedUpdatePackage does
		// the signature comparison. A null result or an exception counts as not an APK.
		private boolean checkApkFile(String apkFilePath) {  
		    boolean result = false;  
		    try {  
		        PackageManager pManager = getPackageManager();  
		        PackageInfo pInfo = pManager.getPackageArchiveInfo(apkFilePath,  PackageManager.GET_ACTIVITIES);  
		        if (pInfo == null) {  
		            result = false;  
		        } else {  
		            result = true;  
		        }  
		    } catch (Exception e) {  
		        result = false;  
		        e.printStackTrace();  
		    }  
		    return result;  
		}  

		
	};

}
