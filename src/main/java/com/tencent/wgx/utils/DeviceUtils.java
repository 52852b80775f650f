package com.tencent.wgx.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/** The device's brand and model, and whether its screen is tablet-sized. */
public class DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** True for a large screen (smallest width of 600dp or more). */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }
}
