package com.evvenix.module.guess.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times (seconds since 1970) for the guess screens.
 */
public class TimeUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /** The time in the pattern, or "" when it is missing or not a number. */
    public static String formatTime(String seconds, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
        } catch (Exception e) {
            return "";
        }
    }
}
