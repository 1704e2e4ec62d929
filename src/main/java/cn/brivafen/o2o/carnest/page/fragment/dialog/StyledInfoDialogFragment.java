/*
 * Builds an info dialog with no buttons, whose title and message are optional: a null field hides
 * its panel. newInstance records the texts or resource ids, a dismiss listener and whether the
 * message is centered. onCreateDialog runs initialize, restores the centering flag from saved
 * state, inflates the info layout and fills it in. onSaveInstanceState writes the flag back, so
 * the choice survives recreation.
 */
package cn.brivafen.o2o.carnest.page.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.brivafen.o2o.carnest.R;

public class StyledInfoDialogFragment extends AbstractBaseDialogFragment {

    /**
     * Bundle key under which isMessageCenter is saved and restored.
     */
    private static final String KEY_MESSAGE_CENTER = "styled_info_message_center";

    /**
     * Held per instance and kept across recreation, so each info dialog keeps its own centering.
     */
    private boolean isMessageCenter;

    private void configureMessage(final View baseView) {
        if (this.dialogMessage == null) {
            baseView.findViewById(R.id.dialog_message).setVisibility(View.GONE);
        } else {
            baseView.findViewById(R.id.dialog_message).setVisibility(View.VISIBLE);
            ((TextView) baseView.findViewById(R.id.dialog_message)).setText(this.dialogMessage);
        }
    }

    private void configureTitle(final View baseView) {
        // A null title hides both the title panel and its divider, so no empty strip is left above
        // the message.
        if (this.dialogTitle == null) {
            baseView.findViewById(R.id.title_panel).setVisibility(View.GONE);
            baseView.findViewById(R.id.title_divider).setVisibility(View.GONE);
        } else {
            baseView.findViewById(R.id.title_panel).setVisibility(View.VISIBLE);
            // setMinimumHeight takes pixels, so the panel is at least 30 pixels tall.
            baseView.findViewById(R.id.title_panel).setMinimumHeight(30);
            ((TextView) baseView.findViewById(R.id.dialog_title)).setText(this.dialogTitle);
        }
    }

    /**
     * Non-String title and message values are cast to Integer and stored as resource ids, and
     * String values are stored as text. The centering flag is set on the field directly.
     */
    public static StyledInfoDialogFragment newInstance(final Object title, final Object message, final boolean isMessageCenter, final DialogInterface.OnDismissListener onDismissListener) {
        final StyledInfoDialogFragment frag = new StyledInfoDialogFragment();
        frag.isMessageCenter = isMessageCenter;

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
        initialize(savedInstanceState);
        // Saved state exists only for a recreated fragment. The current field value serves as the
        // default, so a missing key leaves the flag unchanged.
        if (savedInstanceState != null) {
            isMessageCenter = savedInstanceState.getBoolean(KEY_MESSAGE_CENTER, isMessageCenter);
        }
        final View view = getActivity().getLayoutInflater().inflate(R.layout.carnest_dg_info, null);
        // Centering is applied before configureMessage, which only sets visibility and text, so
        // the gravity and color set here are kept.
        if (isMessageCenter) {
            setMessageCenter(view);
        }

        configureTitle(view);
        configureMessage(view);

        return getCustomAlertDialog(view);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_MESSAGE_CENTER, isMessageCenter);
    }

    /**
     * Centers the message text and makes it black. This runs only when isMessageCenter is true.
     */
    private void setMessageCenter(final View baseView) {
        final TextView msgTextView = (TextView) baseView.findViewById(R.id.dialog_message);
        msgTextView.setGravity(Gravity.CENTER);
        msgTextView.setTextColor(Color.BLACK);
    }

}
