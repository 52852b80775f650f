package com.qcloud.qvb;

import android.content.Context;

/**
 * Stand-in for the cloud P2P live-stream SDK (a local proxy that shares stream data between
 * viewers). The SDK can't run here: there is no proxy, so proxyOf gives back a plain "http://"
 * and stream URLs stay direct.
 */
public class XNet {
    public static int create(Context context, String appId, String appKey, String appSecret) {
        return -1;
    }

    public static void enableDebug() {
    }

    public static void disableDebug() {
    }

    public static String proxyOf(String domain) {
        return "http://";
    }

    public static void resume() {
    }
}
