package com.tencent.picture.lib.utils;

import android.os.Build;

public class SdkVersionUtils {
    /** Android 10 (Q) or later: scoped storage, media read through content URIs. */
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
