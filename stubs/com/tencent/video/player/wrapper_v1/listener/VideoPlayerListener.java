package com.tencent.video.player.wrapper_v1.listener;

/** Stand-in for the video player wrapper's listener handed to feed-card players. */
public interface VideoPlayerListener extends MediaPlayerListener {
}
