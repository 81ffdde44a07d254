package com.evvenix;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Page tracking with umeng analytics.
 */
public class PageTracker {

    /**
     * Pages are tracked by onPageStart/onPageEnd, not by activity durations.
     */
    public static void trackActivity(Activity activity) {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onPageStart(Activity activity) {
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    public static void onPageEnd(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }
}
