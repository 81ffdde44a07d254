/*
 * Static wrappers that build an explicit Intent for a target class, copy an optional Bundle into
 * it, and start it directly or for a result. The shorter overloads delegate to the ones that take
 * extras, so each path builds the intent the same way.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starting and closing screens.
 */
public class ActivityUtils {

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * A null bundle adds no extras; otherwise each key in it is copied onto the intent.
     */
    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> target) {
        startActivity(context, target, null);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes null extras, so the started screen gets an intent with none.
     */
    public static void startActivityForResult(Activity activity, Class<?> target, int requestCode) {
        startActivityForResult(activity, target, null, requestCode);
    }

    /**
     * The request code comes back to this activity's onActivityResult, as with 100 from
     * SettingActivity.
     */
    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
