package com.tencent.video.player.wrapper_v1.listener;

/** Stand-in for the video player wrapper's top bar callbacks. */
public interface OnTopControllerListener {
    void onBackClick();

    void onShareClick();

    void onSwitchChanged(boolean on);

    void onMoreClick();
}
