package com.evvenix.support.component.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App and system helpers.
 */
public class BitmapUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The package, version and install folder of the app.
     */
    public static String getAppInfo(Context context) {
        return context.getPackageName() + " " + getVersionName(context) + "\n" + context.getApplicationInfo().sourceDir;
    }

    /**
     * The web view's user agent with the app's name and version added.
     */
    public static String buildUserAgent(Context context, String userAgent) {
        return userAgent + " evvenix/" + getVersionName(context);
    }
}
