package com.tencent.tavcut;

import android.content.Context;

import com.tencent.common.log.Logger2;

/**
 * Stand-in for the TavCut video-editing engine (native render and composition code). The engine
 * can't run here: init only notes the licence it was given.
 */
public class TavCut {
    private static final String TAG = "TavCut";

    public static void init(Context context, String licencePath, String appId, String appEntry) {
        Logger2.i(TAG, "init licence=" + licencePath + " appId=" + appId);
    }
}
