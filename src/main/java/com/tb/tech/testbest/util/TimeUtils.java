package com.tb.tech.testbest.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting. Points in time are milliseconds since the epoch.
 */
public class TimeUtils {

    /**
     * Formats a duration in milliseconds with pattern, e.g. "mm:ss" gives "01:05" for 65000.
     */
    public static String getStrTime(String pattern, long duration) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(duration));
    }

    /**
     * Formats the point in time with pattern, in the device's time zone.
     */
    public static String longToString(long time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Parses text with pattern. A pattern ending in a literal 'Z' is read as UTC.
     */
    public static long stringToLong(String text, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (pattern.endsWith("'Z'")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.parse(text).getTime();
    }

    /**
     * The time left of a section's limit, both in seconds, as minutes:seconds, e.g. a limit of
     * 3600 with 75 used gives "58:45". Once the limit is used up it gives "00:00".
     */
    public static String getTestTimeLimit(int limit, int used) {
        int left = Math.max(limit - used, 0);
        return String.format(Locale.US, "%02d:%02d", left / 60, left % 60);
    }
}
