package com.tencent.picture.lib.utils;

import android.os.SystemClock;

/** Drops a second tap that comes within 800 ms of the last one. */
public class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
