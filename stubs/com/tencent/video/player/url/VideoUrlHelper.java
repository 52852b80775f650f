package com.tencent.video.player.url;

/**
 * Stand-in for the video player's URL helper, which hands the size of the next video to the native player (TVK) for
 * its mobile-data notice; nothing plays or warns here.
 */
public class VideoUrlHelper {

    public static void setVideoSize(long size) {
    }
}
