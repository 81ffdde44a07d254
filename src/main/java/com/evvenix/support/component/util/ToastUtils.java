/*
 * Static helpers that show a toast with the given text, either short or long; error messages use
 * the long duration.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * An error stays long enough to be read.
     */
    public static void showErrorToast(Context context, String text) {
        // Delegates to showLong, so an error toast lasts as long as any other long toast.
        showLong(context, text);
    }
}
