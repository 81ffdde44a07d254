/*
 * Shows a text field in an alert dialog whose title, starting text, button labels, request code
 * and input type the Builder puts into the arguments bundle, which onCreateDialog reads back. A
 * button click reports the field's current text to the hosting activity through onClick. An alert
 * dialog closes itself after a button click, so onDismiss then reports the same text again as
 * dismissed. Callbacks reach the activity only when it implements InputDialogListener.
 */
package com.evvenix.support.lib.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.widget.EditText;

/**
 * A text input whose buttons reach the InputDialogListener of its activity with the request code
 * and the text: confirmed, cancelled, and dismissed when it closes.
 */
public class InputDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /** Input type: several lines. */
    public static final int INPUT_MULTI_LINE = 0x02;

    private EditText input;

    public static Builder create(Activity activity, FragmentManager fragmentManager) {
        return new Builder(activity, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        input = new EditText(getActivity());
        // Only INPUT_MULTI_LINE gives a multi-line field; any other value gives a single line of
        // plain text, including 0 when setInputType was never called.
        input.setInputType(args.getInt("input_type") == INPUT_MULTI_LINE
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT);
        // The field starts with the content given to setContent, if any.
        input.setText(args.getCharSequence("content"));
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setView(input)
                .setPositiveButton(args.getString("positive"), this)
                .setNegativeButton(args.getString("negative"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (getActivity() instanceof InputDialogListener) {
            InputDialogListener listener = (InputDialogListener) getActivity();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onInputConfirmed(getArguments().getInt("request_code"), input.getText().toString());
            } else {
                // Any button other than the positive one reports as cancelled, and the text typed
                // so far is still passed.
                listener.onInputCancelled(getArguments().getInt("request_code"), input.getText().toString());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every close, including the one that follows a button click, so a listener
        // gets onInputDismissed after onInputConfirmed or onInputCancelled.
        super.onDismiss(dialog);
        if (getActivity() instanceof InputDialogListener) {
            ((InputDialogListener) getActivity()).onInputDismissed(getArguments().getInt("request_code"), input.getText().toString());
        }
    }

    /**
     * Sets up and shows the input.
     */
    public static class Builder {

        private final Activity activity;
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();

        Builder(Activity activity, FragmentManager fragmentManager) {
            this.activity = activity;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setContent(CharSequence content) {
            args.putCharSequence("content", content);
            return this;
        }

        public Builder setPositiveButton(int textId) {
            // The label is resolved from the string resource through the activity at this point
            // and stored as text in the bundle.
            args.putString("positive", activity.getString(textId));
            return this;
        }

        public Builder setNegativeButton(int textId) {
            args.putString("negative", activity.getString(textId));
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            args.putInt("request_code", requestCode);
            return this;
        }

        public Builder setInputType(int inputType) {
            args.putInt("input_type", inputType);
            return this;
        }

        public InputDialogFragment show() {
            InputDialogFragment fragment = new InputDialogFragment();
            fragment.setArguments(args);
            // The fragment is added under the tag "input_dialog".
            fragment.show(fragmentManager, "input_dialog");
            return fragment;
        }
    }
}
