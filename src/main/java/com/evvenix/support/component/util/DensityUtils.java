/*
 * Converts density-independent pixels to pixels and reads the screen width in pixels.
 */
package com.evvenix.support.component.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen sizes and units.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
