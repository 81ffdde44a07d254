/*
 * Shows a message dialog through SimpleDialogBuilder, which stores the title, message, button
 * texts and request code in the arguments bundle and can attach a target fragment. onCreateDialog
 * adds only the buttons whose text was set. onClick sends the click to the target fragment if
 * there is one, else to the activity, when that object implements DialogButtonListener. Each
 * callback gets the request code from the bundle and a newly constructed Params.
 */
package com.evvenix.support.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.evvenix.bean.Params;

/**
 * A message dialog whose buttons reach the DialogButtonListener of its target fragment, or else of
 * its activity, with the request code.
 */
public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String TAG = "simple_dialog";

    public static SimpleDialogBuilder createBuilder(FragmentActivity activity, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(activity, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"));
        // A button appears only when its text was set, so with neither set the dialog has no
        // buttons.
        if (args.getCharSequence("positive") != null) {
            builder.setPositiveButton(args.getCharSequence("positive"), this);
        }
        if (args.getCharSequence("negative") != null) {
            builder.setNegativeButton(args.getCharSequence("negative"), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The target fragment is chosen even when it is not a DialogButtonListener; then the click
        // is dropped without falling back to the activity.
        Object target = getTargetFragment() != null ? getTargetFragment() : getActivity();
        if (target instanceof DialogButtonListener) {
            DialogButtonListener listener = (DialogButtonListener) target;
            int requestCode = getArguments().getInt("request_code");
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onPositiveButtonClicked(requestCode, new Params());
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onNegativeButtonClicked(requestCode, new Params());
            } else {
                // Any other button value lands here; onCreateDialog adds no neutral button, so the
                // positive and negative branches cover the buttons it creates.
                listener.onNeutralButtonClicked(requestCode, new Params());
            }
        }
    }

    public static class SimpleDialogBuilder {

        private final Context context;
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        /**
         * The target fragment is kept here rather than in the bundle and is attached in show.
         */
        private Fragment targetFragment;

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(String title) {
            args.putCharSequence("title", title);
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageId) {
            // The message is resolved from the string resource through the builder's context at
            // this point.
            args.putCharSequence("message", context.getString(messageId));
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textId) {
            args.putCharSequence("positive", context.getString(textId));
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textId) {
            args.putCharSequence("negative", context.getString(textId));
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(String text) {
            args.putCharSequence("positive", text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(String text) {
            args.putCharSequence("negative", text);
            return this;
        }

        /** The code the buttons report to the DialogButtonListener. */
        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt("request_code", requestCode);
            return this;
        }

        /** The buttons reach this fragment (a DialogButtonListener) with the request code. */
        public SimpleDialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
            targetFragment = fragment;
            // The code is also written to the bundle, so onClick reads the same code whichever
            // listener gets the click. A later setRequestCode overwrites it, and show then passes
            // that later value to setTargetFragment as well.
            args.putInt("request_code", requestCode);
            return this;
        }

        public SimpleDialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            // Without a target fragment, clicks go to the activity.
            if (targetFragment != null) {
                fragment.setTargetFragment(targetFragment, args.getInt("request_code"));
            }
            // The fragment is shown under the tag "simple_dialog".
            fragment.show(fragmentManager, TAG);
            return fragment;
        }
    }
}
