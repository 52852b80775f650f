package com.tencent.startrail.util;

import android.content.Context;

/** Stand-in for the StarTrail security SDK's client context (native, not available): nothing is kept. */
public class s {
    public static void initS(Context context, String pf, String guid, String qua, String version, String levelIndex) {
    }
}
