package com.tencent.wgx.utils;

/** Number parsing that never throws: a missing or bad value gives the default (0 unless given). */
public class NumberUtil {

    public static int parseInt(String value) {
        return (int) parseLong(value, 0);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(Number value) {
        return value == null ? 0 : value.intValue();
    }
}
