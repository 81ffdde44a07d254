/*
 * Static helpers around connectivity and input: check the active network through
 * ConnectivityManager, open the wireless settings, and hide the soft keyboard. checkNetwork adds a
 * toast to the network check when offline.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null and counts as unavailable, as does a network that exists
        // but isn't connected.
        return info != null && info.isConnected();
    }

    /**
     * Opens the system's network settings.
     */
    public static void showNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Hides the soft keyboard of the screen's focused view.
     */
    public static void hideInput(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Toasts when offline; says whether the network is available.
     */
    public static boolean checkNetwork(Context context) {
        boolean available = isNetworkAvailable(context);
        if (!available) {
            // The toast shows only when offline; callers still need the returned value to stop
            // their own work.
            ToastUtils.showToast(context, "当前网络不可用，请检查网络设置");
        }
        return available;
    }
}
