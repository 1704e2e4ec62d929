/*
 * Builds a non-cancelable dialog with Cancel and Retry buttons. Cancel reports through the cancel
 * listener and Retry through the click listener, and each then dismisses the dialog. The title and
 * message are given as a String or a resource id. onCreateDialog runs initialize, inflates the
 * retry layout and fills in the title, message and buttons.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;

public class StyledRetryDialogFragment extends AbstractBaseDialogFragment {

    /**
     * Both labels are fixed resource strings; unlike the ok/cancel dialog, there are no setters
     * for them.
     */
    private void configureButtons(final View baseView) {
        final Button leftButton = (Button) baseView.findViewById(R.id.left_button);
        leftButton.setText(R.string.dialog_action_cancel);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel(getDialog());
                }
                dismiss();
            }
        });

        final Button rightButton = (Button) baseView.findViewById(R.id.right_button);
        rightButton.setText(R.string.dialog_action_retry);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (clickListener != null) {
                    // Retry always passes 0 as which, so a caller learns of a retry only by this
                    // listener being called.
                    clickListener.onClick(getDialog(), 0);
                }
                dismiss();
            }
        });
    }

    private void configureMessage(final View baseView) {
        // A null message hides its view, while the title is set even when it is null.
        if (this.dialogMessage == null) {
            baseView.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            baseView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
            ((TextView) baseView.findViewById(R.id.dialog_message)).setText(this.dialogMessage);
        }
    }

    /**
     * The title has no hide branch, so a null dialogTitle leaves the TextView showing empty text.
     */
    private void configureTitle(final View baseView) {
        ((TextView) baseView.findViewById(R.id.dialog_title)).setText(this.dialogTitle);
    }

    public static StyledRetryDialogFragment newInstance(final Object title, final Object message, final DialogInterface.OnClickListener clickListener,
            final DialogInterface.OnCancelListener cancelListener) {
        final StyledRetryDialogFragment frag = new StyledRetryDialogFragment();

        // A non-String argument, null included, takes the Integer branch and is stored as a
        // resource id.
        if (!(title instanceof String)) {
            frag.dialogTitleResource = (Integer) title;
        } else {
            frag.dialogTitle = (String) title;
        }
        if (!(message instanceof String)) {
            frag.dialogMessageResource = (Integer) message;
        } else {
            frag.dialogMessage = (String) message;
        }

        frag.clickListener = clickListener;

        frag.cancelListener = cancelListener;

        // Because the dialog is not cancelable, it stays open until Cancel or Retry is pressed.
        frag.setCancelable(false);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        initialize(savedInstanceState);

        final View view = getActivity().getLayoutInflater().inflate(R.layout.carnest_dg_warning_reference_retry, null);

        configureTitle(view);
        configureMessage(view);
        configureButtons(view);

        return getCustomAlertDialog(view);
    }
}
