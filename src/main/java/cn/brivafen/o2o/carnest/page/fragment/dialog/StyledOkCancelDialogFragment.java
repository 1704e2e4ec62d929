/*
 * Builds a non-cancelable two-button confirm dialog. The left button reports a cancel and the
 * right one reports a click, and both then dismiss the dialog. The title and message are each
 * optional and may be a String or a resource id. The button labels default to the cancel and ok
 * strings and can be replaced through the setters. onCreateDialog runs initialize, inflates the
 * two-button layout, then fills in the title, message and buttons in that order.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.utils.ResourceUtils;

public class StyledOkCancelDialogFragment extends AbstractBaseDialogFragment {

    /**
     * Both defaults are looked up through ResourceUtils each time an instance is constructed,
     * including when the framework recreates it. Setter values are not written to saved state
     * here, so a recreated fragment shows these defaults again.
     */
    private String leftButtonText = ResourceUtils.getString(R.string.dialog_action_cancel);

    private String rightButtonText = ResourceUtils.getString(R.string.dialog_action_ok);

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(final String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(final String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    /**
     * Labels are read only when the dialog is built, so setLeftButtonText and setRightButtonText
     * must be called before onCreateDialog to take effect.
     */
    private void configureButtons(final View baseView) {
        final Button leftButton = (Button) baseView.findViewById(R.id.left_button);
        leftButton.setText(this.leftButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A null cancelListener is allowed; the dialog still closes.
                if (cancelListener != null) {
                    cancelListener.onCancel(getDialog());
                }
                dismiss();
            }
        });

        final Button rightButton = (Button) baseView.findViewById(R.id.right_button);
        rightButton.setText(this.rightButtonText);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (clickListener != null) {
                    // The which argument is always 0, so a listener shared with other dialogs
                    // cannot use it to tell buttons apart.
                    clickListener.onClick(getDialog(), 0);
                }
                dismiss();
            }
        });
    }

    private void configureMessage(final View baseView) {
        if (this.dialogMessage == null) {
            baseView.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            // Whenever the message is shown, its text is also centered.
            baseView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
            ((TextView) baseView.findViewById(R.id.dialog_message)).setGravity(Gravity.CENTER);
            ((TextView) baseView.findViewById(R.id.dialog_message)).setText(this.dialogMessage);
        }
    }

    private void configureTitle(final View baseView) {
        // A null title hides the panel; this layout has no divider to hide, unlike the info
        // dialog.
        if (this.dialogTitle == null) {
            baseView.findViewById(R.id.title_panel).setVisibility(View.GONE);
        } else {
            baseView.findViewById(R.id.title_panel).setVisibility(View.VISIBLE);
            baseView.findViewById(R.id.title_panel).setMinimumHeight(30);
            ((TextView) baseView.findViewById(R.id.dialog_title)).setText(this.dialogTitle);
        }
    }

    public static StyledOkCancelDialogFragment newInstance(final Object title, final Object message, final DialogInterface.OnClickListener clickListener,
            final DialogInterface.OnCancelListener cancelListener) {
        final StyledOkCancelDialogFragment frag = new StyledOkCancelDialogFragment();

        // A null title or message leaves both its text and resource fields untouched, whereas the
        // error and retry factories send null into the Integer branch.
        if (null != title) {
            if (!(title instanceof String)) {
                frag.dialogTitleResource = (Integer) title;
            } else {
                frag.dialogTitle = (String) title;
            }
        }
        if (null != message) {
            if (!(message instanceof String)) {
                frag.dialogMessageResource = (Integer) message;
            } else {
                frag.dialogMessage = (String) message;
            }
        }

        frag.clickListener = clickListener;

        frag.cancelListener = cancelListener;

        // Back presses and outside touches do not close the dialog, so it closes only through one
        // of the two buttons.
        frag.setCancelable(false);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        initialize(savedInstanceState);

        final LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.carnest_two_btn_dg, null);
        // Inflating with a null parent leaves the root without layout params, so explicit 100 by
        // 100 pixel LinearLayout params are attached here.
        view.setLayoutParams(new LinearLayout.LayoutParams(100, 100));

        configureTitle(view);
        configureMessage(view);
        configureButtons(view);

        return getCustomAlertDialog(view);
    }
}
