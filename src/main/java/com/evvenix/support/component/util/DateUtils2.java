package com.evvenix.support.component.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Publish times (seconds since 1970, as the server sends them) as people read them.
 */
public class DateUtils2 {

    /**
     * "刚刚" under a minute ago, "N分钟前", "N小时前" within a day, else "MM-dd HH:mm" this year or
     * "yyyy-MM-dd"; "" for a missing or unreadable time.
     */
    public static String formatTime(String seconds) {
        long time;
        try {
            time = Long.parseLong(seconds) * 1000L;
        } catch (Exception e) {
            return "";
        }
        long ago = (System.currentTimeMillis() - time) / 1000L;
        if (ago < 60) {
            return "刚刚";
        } else if (ago < 3600) {
            return ago / 60 + "分钟前";
        } else if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
