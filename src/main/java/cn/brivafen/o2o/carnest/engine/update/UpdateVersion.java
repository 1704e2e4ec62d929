/*
 * Lets UI code read the installed version name and start UpdateService. The URL is always passed
 * as UPDATE_URL, which the service reads. One path asks first through a two-button dialog whose
 * click listener starts the service. The other starts it directly with UPDATE_STILL set, so no
 * progress notification is shown.
 */
package cn.brivafen.o2o.carnest.engine.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;

import cn.brivafen.o2o.carnest.page.fragment.dialog.StyledOkCancelDialogFragment;

@SuppressLint("HandlerLeak")
public class UpdateVersion {
	
	protected static final String TAG = "UpdateVersion";
	private Context context;
	private PackageManager pm;

	public UpdateVersion(Context context) {
		this.context = context;
	}

	/**
	 * This throws when getPackageInfo fails. It also stores the PackageManager in pm.
	 */
	public String getVersionName() throws Exception {
		pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		return packageInfo.versionName;
	}

	protected void downLoadApk(String url) {
		final ProgressDialog pd;
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
	}

	/**
	 * The click listener starts the service without UPDATE_STILL, so the service shows a progress
	 * notification. The fragment is shown under the tag "update" and returned so the caller can
	 * dismiss it.
	 */
	public StyledOkCancelDialogFragment showUpdataDialog(String title,String description,final String url,FragmentManager supportFragmentManager,DialogInterface.OnCancelListener onCancelListener) {
		StyledOkCancelDialogFragment dialog = StyledOkCancelDialogFragment.newInstance(title,
				description, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startService(new Intent(context,
								UpdateService.class).putExtra(
								"UPDATE_URL", url));
					}
				}, onCancelListener);
		dialog.setRightButtonText("更新");
		dialog.setLeftButtonText("取消");
		dialog.show(supportFragmentManager, "update");
		return dialog;
	}
	
	/**
	 * UPDATE_STILL set to true makes UpdateService download without a notification or progress
	 * listener.
	 */
	public void stillUpdate(String url) {
		Intent i = new Intent(context, UpdateService.class);
		i.putExtra("UPDATE_URL", url);
		i.putExtra("UPDATE_STILL", true);
		context.startService(i);
	}
}
