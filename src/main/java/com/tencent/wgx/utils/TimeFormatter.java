package com.tencent.wgx.utils;

import android.text.format.DateUtils;

/** Formats a past time in ms relative to now ("5 minutes ago"), in the device's language. */
public class TimeFormatter {

    public static String format(long timeMillis) {
        return format(timeMillis, false);
    }

    /** abbreviated: the short form of the units. */
    public static String format(long timeMillis, boolean abbreviated) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0).toString();
    }
}
