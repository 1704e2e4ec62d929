/*
 * Serves as the base for the app's dialog fragments. Subclass factories fill the title, message
 * and listener fields. At the start of onCreateDialog, initialize restores text from the saved
 * bundle and resolves resource ids to strings. The getter methods then wrap a custom layout in an
 * AlertDialog. Dismissal is forwarded to dismissListener and recorded in isDismiss.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class AbstractBaseDialogFragment extends DialogFragment {

	protected int dialogTitleResource;
	protected int dialogMessageResource;
	protected String dialogTitle;
	protected String dialogMessage;
	protected android.content.DialogInterface.OnClickListener clickListener;
	protected android.content.DialogInterface.OnCancelListener cancelListener;
	protected android.content.DialogInterface.OnDismissListener dismissListener;
	/**
	 * Set to true on the first dismissal; only setDismiss can clear it again.
	 */
	protected boolean isDismiss = false;

	public boolean isDismiss() {
		return isDismiss;
	}

	public void setDismiss(boolean isDismiss) {
		this.isDismiss = isDismiss;
	}
	
	protected AlertDialog getCustomAlertDialog(View dialogLayout) 
	{
		return initialAlertDialog(dialogLayout, true, true);
	}
	
	protected AlertDialog getPopWindowDialog(View dialogLayout) 
	{
		return initialAlertDialog(dialogLayout, true, false);
	}
	
	/**
	 * The dialog is created first and then given the layout with zero spacing, so the custom view
	 * fills the whole dialog window.
	 */
	private AlertDialog initialAlertDialog(View dialogLayout,
			boolean forceInverseBackground, boolean canceledOnTouchOutside) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setInverseBackgroundForced(forceInverseBackground);
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setView(dialogLayout, 0, 0, 0, 0);
		return dialog;
	}
	
	protected void initialize(Bundle savedInstanceState) 
	{
		if (savedInstanceState != null) {
			dialogTitleResource = savedInstanceState.getInt("dialogTitleResource");
			dialogMessageResource = savedInstanceState.getInt("dialogMessageResource");
			dialogTitle = savedInstanceState.getString("dialogTitle");
			dialogMessage = savedInstanceState.getString("dialogMessage");
		}

		// A nonzero resource id wins, so it replaces any title string that was set directly or
		// restored from the bundle.
		if (dialogTitleResource != 0) 
		{
			dialogTitle = getResources().getString(dialogTitleResource);
		}

		if (dialogMessageResource != 0) 
		{
			dialogMessage = getResources().getString(dialogMessageResource);
		}
		
		// Keeps the fragment and its listener fields across configuration changes, which the
		// bundle alone cannot do.
		setRetainInstance(true);
		
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops the retained dialog from reporting a dismissal when
		// its view is torn down on rotation.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
		setDismiss(true);
	}

	/**
	 * Only the text is saved; the listeners are not put in the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("dialogTitleResource", dialogTitleResource);
		bundle.putInt("dialogMessageResource", dialogMessageResource);
		bundle.putString("dialogTitle", dialogTitle);
		bundle.putString("dialogMessage", dialogMessage);
	}
}
