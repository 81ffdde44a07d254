package com.evvenix.support.component.util;

import android.app.Activity;

/**
 * Starting and closing screens.
 */
public class ActivityUtils {

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
