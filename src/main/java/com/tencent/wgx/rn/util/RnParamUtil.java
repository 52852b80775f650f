/*
 * Converts React Native values across types. getInt and getBoolean read numbers and booleans
 * directly and take any other type through getString's text, which they then parse.
 */
package com.tencent.wgx.rn.util;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

/**
 * Reads values from parameters sent by a React Native page. A missing or null key gives the
 * default; numbers and booleans may also come as strings ("1", "true").
 */
public class RnParamUtil {

    public static String getString(ReadableMap params, String key, String defaultValue) {
        if (!has(params, key)) {
            return defaultValue;
        }
        ReadableType type = params.getType(key);
        if (type == ReadableType.String) {
            return params.getString(key);
        }
        if (type == ReadableType.Number) {
            double d = params.getDouble(key);
            // Whole numbers lose the fraction, so 3.0 gives "3" while 3.5 gives "3.5"; maps and
            // arrays fall through to the default.
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        if (type == ReadableType.Boolean) {
            return String.valueOf(params.getBoolean(key));
        }
        return defaultValue;
    }

    public static int getInt(ReadableMap params, String key, int defaultValue) {
        if (!has(params, key)) {
            return defaultValue;
        }
        ReadableType type = params.getType(key);
        if (type == ReadableType.Number) {
            // The cast drops the fraction toward zero: 2.9 gives 2 and -2.9 gives -2.
            return (int) params.getDouble(key);
        }
        if (type == ReadableType.Boolean) {
            return params.getBoolean(key) ? 1 : 0;
        }
        try {
            // Text such as " 42 " parses after the trim; text that is not an int, and maps or
            // arrays (read as ""), give the default.
            return Integer.parseInt(getString(params, key, "").trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(ReadableMap params, String key, boolean defaultValue) {
        if (!has(params, key)) {
            return defaultValue;
        }
        ReadableType type = params.getType(key);
        if (type == ReadableType.Boolean) {
            return params.getBoolean(key);
        }
        if (type == ReadableType.Number) {
            return params.getDouble(key) != 0;
        }
        String s = getString(params, key, "");
        // Only "true" or "1" give true and "false" or "0" give false; any other text, such as
        // "yes", keeps the default.
        return "true".equalsIgnoreCase(s) || "1".equals(s) || (!"false".equalsIgnoreCase(s) && !"0".equals(s) && defaultValue);
    }

    private static boolean has(ReadableMap params, String key) {
        return params != null && params.hasKey(key) && !params.isNull(key);
    }
}
