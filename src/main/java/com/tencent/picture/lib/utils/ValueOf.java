package com.tencent.picture.lib.utils;

/** Lenient number parsing: anything that is no number gives 0. */
public class ValueOf {
    public static long toLong(Object o) {
        if (o == null) {
            return 0;
        }
        try {
            return Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
