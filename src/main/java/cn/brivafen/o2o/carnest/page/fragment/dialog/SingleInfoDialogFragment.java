/*
 * Shows a message dialog with an optional title and message and a single button. The button calls
 * buttonListener and then dismisses the dialog. Empty strings from the factory become null so that
 * their views are hidden. The state flag chooses whether touches outside the dialog cancel it.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

public class SingleInfoDialogFragment extends AbstractBaseDialogFragment {
	
	/**
	 * Read from a string resource when the fragment object is constructed; setButtonText must be
	 * called before onCreateDialog to change the label.
	 */
	private String buttonText=ResourceUtils.getString(R.string.return_login);
	
	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public static SingleInfoDialogFragment newInstence(String title,String describe,android.content.DialogInterface.OnDismissListener buttonListener,boolean popWindow){
		SingleInfoDialogFragment instence = new SingleInfoDialogFragment();
		instence.setButtonListener(buttonListener);
		// Mapping "" to null makes configureTitle hide the title view instead of showing a blank
		// line; the message is handled the same way.
		instence.dialogTitle = "".equals(title)?null:title;
		instence.dialogMessage = "".equals(describe)?null:describe;
		instence.state = popWindow;
		return instence;
		
	}
	
	/**
	 * Despite its type, this listener runs only on a button press, not on back or outside-touch
	 * dismissal, because dismissListener is never set here.
	 */
	private DialogInterface.OnDismissListener buttonListener;
	
	/**
	 * True makes the dialog ignore outside touches, so only the button or back closes it.
	 */
	private boolean state;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		initialize(savedInstanceState);
		View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.carnest_dg_register, null);
		configureTitle(dialogLayout);
		configureMessage(dialogLayout);
		configureButtons(dialogLayout);
		return state?getPopWindowDialog(dialogLayout):getCustomAlertDialog(dialogLayout);
	}

	private void configureButtons(View dialogLayout) {
		Button mButton = (Button) dialogLayout.findViewById(R.id.dialog_button);
		mButton.setText(buttonText);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		if (buttonListener != null) 
        		{
        			// The listener runs before dismiss, while the dialog is still showing.
        			buttonListener.onDismiss(getDialog());
        		}
        		dismiss();
			}
		});
		
	}

	private void configureMessage(View dialogLayout) {
		if (dialogMessage == null) 
		{
			dialogLayout.findViewById(R.id.dialog_message).setVisibility(View.GONE);
		} else 
		{
			// The message is centred, unlike the title, whose gravity comes from the layout.
			dialogLayout.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
			((TextView) dialogLayout.findViewById(R.id.dialog_message)).setGravity(Gravity.CENTER);
			((TextView) dialogLayout.findViewById(R.id.dialog_message)).setText(dialogMessage);
		}
	}

	private void configureTitle(View dialogLayout) {
		if (dialogTitle == null) 
		{
			dialogLayout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		} else 
		{
			dialogLayout.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
			((TextView) dialogLayout.findViewById(R.id.dialog_title)).setText(dialogTitle);
		}
		
	}

	public android.content.DialogInterface.OnDismissListener getButtonListener() {
		return buttonListener;
	}

	public void setButtonListener(
			android.content.DialogInterface.OnDismissListener buttonListener) {
		this.buttonListener = buttonListener;
	}
	
	
}
