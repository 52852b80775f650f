package com.tencent.qqlive.tvkplayer.vinfo.ckey;

/** Stand-in for the video player key SDK's native side: it holds no media key. */
public class CKeyFacade {
    public static byte[] getMediaKey() {
        return null;
    }
}
