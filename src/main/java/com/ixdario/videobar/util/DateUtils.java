/*
 * Formats millis with a pattern in the default locale, and measures the span from one time to
 * another in whole days, hours or minutes.
 */
package com.ixdario.videobar.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getStringByFormat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Whole days from millis to curMillis.
     */
    public static long getOffectDay(long millis, long curMillis) {
        // Division truncates toward zero: 36 hours (129,600,000 ms) gives 1 day. If millis is
        // later than curMillis, the result is negative.
        return (curMillis - millis) / (24 * 60 * 60 * 1000L);
    }

    public static long getOffectHour(long millis, long curMillis) {
        return (curMillis - millis) / (60 * 60 * 1000L);
    }

    public static long getOffectMinutes(long millis, long curMillis) {
        return (curMillis - millis) / (60 * 1000L);
    }
}
