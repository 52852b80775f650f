package com.tencent.qqlive.tvkplayer.vinfo.ckey.comm;

import android.content.Context;

/** Stand-in for the video player key SDK's native library loader: no library can be loaded here. */
public class LibLoadUtil {
    public static boolean standardLoad(Context context, String name) {
        return false;
    }
}
