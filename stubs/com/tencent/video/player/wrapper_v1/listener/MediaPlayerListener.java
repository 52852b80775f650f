package com.tencent.video.player.wrapper_v1.listener;

/**
 * Stand-in for the video player wrapper's playback callbacks (the wrapper drives a native video
 * player that can't run here). Every callback a caller overrides is here, doing nothing by default.
 */
public interface MediaPlayerListener {
    default void onPrepared() {}
    default void onCompletion() {}
    default void onCompletion(String info) {}
    default void onCompletion(String vid, String url, boolean finished) {}
    default void onPlayError(String what, String extra, boolean flag) {}
    default void onError(String what, String extra, boolean flag) {}
    default void onInfo(String what, String extra) {}
    default void onControllerShown() {}
    default void onControllerHidden() {}
    default void onPlayStarted(String vid) {}
    default void onPlayStopped(String vid) {}
    default void onPlayCompleted(String vid, String cid, boolean isVip) {}
    default void onPlayNext() {}
    default void onVideoEvent(String vid, String info) {}
    default void onBufferingStart() {}
    default void onBufferingEnd() {}
    default void onStartBuffering() {}
    default void onEndBuffering() {}
    default void onRenderFirstFrame(String vid, String url) {}
    default void onStart(String info) {}
    default void onPause(String info) {}
    default void onStartAction(String action) {}
    default void onPauseAction(String action) {}
    default void onStopAction(String action) {}
}
