/*
 * Provides static entry points that build each kind of dialog by handing their arguments to the
 * matching subclass's newInstance. Callers receive a DialogFragment to show themselves. The
 * exception is the network-error dialog, which is a plain Dialog. It is built once on the first
 * call and cached in a static field, so every later call gets that same dialog bound to the first
 * Context.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;

import cn.brivafen.o2o.carnest.entity.CarType;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Creates the dialog fragments used throughout the application.
 */
public class DialogFragmentFactory {

	public static DialogFragment getTwoButtonDialog(Object titleInfo,
			Object messageInfo, android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener) 
	{
			return StyledOkCancelDialogFragment.newInstance(titleInfo, messageInfo, clickListener, cancelListener);
	}

	public static DialogFragment getErrorDialog(Object titleInfo,
			Object messageInfo, android.content.DialogInterface.OnDismissListener dismissListener) 
	{
		{

			return StyledErrorDialogFragment.newInstance(titleInfo,
					messageInfo, dismissListener);
		}

	}

	public static DialogFragment getInfoDialog(Object titleInfo, Object describe, boolean isMessageCenter,
			android.content.DialogInterface.OnDismissListener dismissListener) 
	{
		{
			return StyledInfoDialogFragment.newInstance(titleInfo, describe, isMessageCenter, dismissListener);
		}

	}
	
	public static DialogFragment getWarningDialog(String titleInfo, String message,
			android.content.DialogInterface.OnDismissListener dismissListener) 
	{
		{
			return StyledWarningDialogFragment.newInstance(titleInfo, message, dismissListener);
		}

	}

	public static DialogFragment getRetryDialog(Object titleInfo, Object message, android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener) {
		{
			return StyledRetryDialogFragment.newInstance(titleInfo, message, clickListener, cancelListener);
		}
	}
	/**
	 * The arguments are passed on in a different order: the listeners first, then the position to
	 * pre-check, the string-array resource and the title resource.
	 */
	public static DialogFragment getSingleChoiceDialog(int positiion, int listInfo, int titleInfo, android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener) {
			return SingleChoiceDialogFragment.newInstance(clickListener,
					cancelListener, positiion, listInfo, titleInfo);
	}
	
	/**
	 * This overload passes no position, so the first row starts checked.
	 */
	public static DialogFragment getSingleChoiceDialog(List<String> listInfo, int titleInfo, android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener) {
			return SingleChoiceDialogFragment.newInstance(clickListener,
					cancelListener, listInfo, titleInfo);
	}
	
	public static DialogFragment getLoadingDialog() {
		return LoadingDialogFragment.newInstance();
	}
	
	public static DialogFragment getSingleGroupChoiceDialog(LinkedHashMap<String, List<CarType>> listInfo, int titleInfo, android.content.DialogInterface.OnClickListener clickListener,
			android.content.DialogInterface.OnCancelListener cancelListener) {
		return SingleGroupChoiceDialogFragment.newInstance(clickListener,
					cancelListener, listInfo, titleInfo);
	}
	
	/**
	 * A true state builds a dialog that ignores touches outside it; false lets outside touches
	 * cancel it.
	 */
	public static DialogFragment getSingleInfoDialog(String title, String describe, DialogInterface.OnDismissListener clickListener, boolean state) {
		return SingleInfoDialogFragment.newInstence(title, describe, clickListener, state);
	}
	
	/**
	 * Shared by all callers and held for the life of the process.
	 */
	private static Dialog netWorkErrorDialg = null;
	
	public static Dialog getNetWorkErrorDialog(final Context mContext) {
		// Only the first call builds the dialog; later calls ignore their context argument and
		// return the cached one.
		if(netWorkErrorDialg == null){
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
			mBuilder.setTitle("网络异常提醒");
			mBuilder.setMessage("当前网络不可用！");
			// The button opens the wireless settings screen. FLAG_ACTIVITY_NEW_TASK lets
			// startActivity work when the cached context is not an Activity.
			mBuilder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
			netWorkErrorDialg = mBuilder.create();
			// The system-alert window type lets the dialog show without an activity window.
			// Android only allows this type when the app holds the overlay permission.
			netWorkErrorDialg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		return netWorkErrorDialg;
	}

}
