package com.tencent.tvkplayer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.video.player.wrapper_v1.UIController;
import com.tencent.video.player.wrapper_v2.VideoPlayerEventListener;
import com.tencent.video_center.VideoPlayerView;

/**
 * Stand-in for the short-video feed's player view over the native video player (TVK), which can't run here. Built on
 * the player view stand-in: it keeps the vid and the play state and tells its listener when playing starts or pauses
 * and when the favourite is toggled; no frames, so sizes and times don't change.
 */
public class ShortVideoPlayer extends VideoPlayerView {
    private VideoPlayerEventListener eventListener;
    private String vid;
    private boolean favored;

    public ShortVideoPlayer(Context context) {
        super(context);
    }

    public ShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPlayerEventListener(VideoPlayerEventListener listener) {
        eventListener = listener;
    }

    public UIController.Player getMediaPlayer() {
        return getUiController().getPlayer();
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    /** The item's place in the feed (the native player keeps it for its reports). */
    public void setPosition(int position) {
    }

    public void reset() {
        getUiController().reset();
    }

    public void start() {
        play(vid);
        if (eventListener != null && isPlaying()) {
            eventListener.onPlayWhenReadyChanged(true);
        }
    }

    @Override
    public void pause() {
        boolean wasPlaying = isPlaying();
        super.pause();
        if (eventListener != null && wasPlaying) {
            eventListener.onPlayWhenReadyChanged(false);
        }
    }

    public boolean isPaused() {
        return getUiController().isPaused();
    }

    public void handleError() {
        showError(true);
    }

    /** The like button over the picture (no such button here). */
    public void setLikeState(boolean liked) {
    }

    public void toggleFavor(boolean fromPlayer) {
        favored = !favored;
        if (eventListener != null) {
            eventListener.onFavorChanged(favored);
        }
    }

    /** The picture's height while a panel takes part of the screen (no picture here). */
    public void resizeVideo(int height, boolean animate) {
    }

    public void restoreLayout() {
    }
}
