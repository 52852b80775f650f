package com.tencent.video.player.wrapper_v2;

/**
 * Stand-in for the video player wrapper's event listener: what the native player's view (see
 * com.tencent.tvkplayer.view.ShortVideoPlayer) tells its holder.
 */
public interface VideoPlayerEventListener {
    void onPlayWhenReadyChanged(boolean playWhenReady);

    void onLikeClick(boolean isPraised);

    void onShareClick();

    void onDoubleTap();

    void onPause();

    void onResume();

    void onError();

    void onFavorChanged(boolean favored);
}
