/*
 * Builds a one-button warning dialog whose button passes the current dialog to onDismiss. Two
 * factories take the title and message either as resource ids or as strings, together with a
 * dismiss listener. onCreateDialog runs initialize, inflates the warning layout, and fills in the
 * title, message and button.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;

public class StyledWarningDialogFragment extends AbstractBaseDialogFragment {

    /**
     * The click only calls onDismiss with the current dialog; the error dialog's button also calls
     * dismiss() afterwards, but none follows here.
     */
    private void configureButton(final View baseView) {
        final Button button = (Button) baseView.findViewById(R.id.dialog_button);
        button.setText(R.string.dialog_action_ok);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                onDismiss(getDialog());
            }
        });
    }

    private void configureMessage(final View baseView) {
        // A null message hides its view, whereas the title below is set without a null check.
        if (this.dialogMessage == null) {
            baseView.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            baseView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
            ((TextView) baseView.findViewById(R.id.dialog_message)).setText(this.dialogMessage);
        }
    }

    private void configureTitle(final View baseView) {
        ((TextView) baseView.findViewById(R.id.dialog_title)).setText(this.dialogTitle);
    }

    /**
     * Int overload: only the resource fields are set, and dialogTitle and dialogMessage are left
     * unset here.
     */
    public static StyledWarningDialogFragment newInstance(final int titleResource, final int messageResource, final DialogInterface.OnDismissListener onDismissListener) {
        final StyledWarningDialogFragment frag = new StyledWarningDialogFragment();

        frag.dialogTitleResource = titleResource;
        frag.dialogMessageResource = messageResource;
        frag.dismissListener = onDismissListener;

        return frag;
    }

    /**
     * String overload: sets the text fields directly and leaves the resource ids unset. Choosing
     * by parameter type avoids the Object casts that the other dialogs' factories rely on.
     */
    public static StyledWarningDialogFragment newInstance(final String title, final String message, final DialogInterface.OnDismissListener onDismissListener) {
        final StyledWarningDialogFragment frag = new StyledWarningDialogFragment();

        frag.dialogTitle = title;
        frag.dialogMessage = message;
        frag.dismissListener = onDismissListener;

        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        initialize(savedInstanceState);

        final View view = getActivity().getLayoutInflater().inflate(R.layout.carnest_dg_warning, null);

        configureTitle(view);
        configureMessage(view);
        configureButton(view);

        return getCustomAlertDialog(view);
    }
}
