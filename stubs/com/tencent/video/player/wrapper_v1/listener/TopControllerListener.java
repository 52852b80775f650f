package com.tencent.video.player.wrapper_v1.listener;

/** Stand-in for the player wrapper's top bar callbacks in its back/share/error/download form. */
public interface TopControllerListener {
    void onBackClick();

    void onShareClick();

    void onErrorClick(boolean isEnable);

    void onDownloadClick();
}
