/*
 * Builds a one-button error dialog from a title and a message, each either a String or a resource
 * id, plus a dismiss listener. newInstance stores these on a new fragment, and onCreateDialog then
 * runs initialize, inflates the error layout, fills in the title, message and button, and passes
 * the view to getCustomAlertDialog.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;

public class StyledErrorDialogFragment extends AbstractBaseDialogFragment {

    /**
     * Clicking first calls onDismiss with the current dialog, then calls dismiss() to close the
     * fragment.
     */
    private void configureButton(final View baseView) {
        final Button button = (Button) baseView.findViewById(R.id.dialog_button);
        button.setText(R.string.dialog_action_ok);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onDismiss(getDialog());
                dismiss();
            }
        });
    }

    /**
     * Unlike the other styled dialogs, the message view is always made visible, even when
     * dialogMessage is null.
     */
    private void configureMessage(final View baseView) {
        baseView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
        ((TextView) baseView.findViewById(R.id.dialog_message)).setText(this.dialogMessage);
    }

    private void configureTitle(final View baseView) {
        ((TextView) baseView.findViewById(R.id.dialog_title)).setText(this.dialogTitle);
    }

    /**
     * A title or message that is not a String, null included, is cast to Integer and kept as a
     * resource id, so any other type throws ClassCastException. A String goes into the text field
     * instead.
     */
    public static StyledErrorDialogFragment newInstance(final Object title, final Object message, final DialogInterface.OnDismissListener onDismissListener) {
        final StyledErrorDialogFragment frag = new StyledErrorDialogFragment();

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

        frag.dismissListener = onDismissListener;

        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // initialize runs before the configure steps, so anything it sets from savedInstanceState
        // is already in place when the title and message fields are read.
        initialize(savedInstanceState);
        final View view = getActivity().getLayoutInflater().inflate(R.layout.carnest_dg_error, null);

        configureTitle(view);
        configureMessage(view);
        configureButton(view);

        return getCustomAlertDialog(view);
    }
}
