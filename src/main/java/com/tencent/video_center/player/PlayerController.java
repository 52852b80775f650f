package com.tencent.video_center.player;

import com.tencent.video_center.VideoPlayerView;

/** The page's controller plugin on its player; the code gives nothing it does beyond holding the player. */
public class PlayerController {
    private final VideoPlayerView playerView;

    public PlayerController(VideoPlayerView playerView) {
        this.playerView = playerView;
    }
}
