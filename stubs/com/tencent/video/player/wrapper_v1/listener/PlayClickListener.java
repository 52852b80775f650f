package com.tencent.video.player.wrapper_v1.listener;

/** Stand-in for the video player wrapper's play / full-screen button callbacks. */
public interface PlayClickListener {
    void onPlayClick();

    void onFullScreenClick();
}
