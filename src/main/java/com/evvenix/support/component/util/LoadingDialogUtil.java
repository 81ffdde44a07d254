/*
 * Wraps one ProgressDialog built for the given activity with a default message. show(String)
 * changes that message for this and each later show, since nothing resets it.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A loading dialog over a screen.
 */
public class LoadingDialogUtil {

    private final ProgressDialog dialog;

    public LoadingDialogUtil(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中…");
    }

    public void show() {
        dialog.show();
    }

    /** Shows the dialog with the message. */
    public void show(String message) {
        // The new message stays, so a later plain show() displays it too.
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
