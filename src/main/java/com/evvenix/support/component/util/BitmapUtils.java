package com.evvenix.support.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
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
     * The action of the broadcast that tells the main screen about unread messages.
     */
    public static String getBroadcastAction(Context context) {
        return context.getPackageName() + ".action.MESSAGE_TIPS";
    }

    /**
     * Draws a view group into a bitmap; with whole, the full height of its children, as when a
     * list is scrolled through.
     */
    public static Bitmap captureViewBitmap(ViewGroup view, boolean whole) {
        int height = view.getHeight();
        if (whole) {
            height = 0;
            for (int i = 0; i < view.getChildCount(); i++) {
                height += view.getChildAt(i).getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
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
