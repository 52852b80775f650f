package com.tencent.video.player.wrapper_v1.listener;

/** Stand-in for the video player wrapper's orientation callbacks. */
public interface OnScreenOrientationChangedListener {
    void onPortrait();

    void onLandscape();
}
