/*
 * Wraps one UIController per feed card and recomputes play or pause whenever a flag or the bound
 * vid changes; every setter stores its value and then calls update, so callers may set them in any
 * order.
 */
package com.tencent.video_center;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.video.player.wrapper_v1.UIController;
import com.tencent.video.player.wrapper_v1.data.VideoSource;
import com.tencent.video.player.wrapper_v1.listener.VideoPlayerListener;

/**
 * The player of a feed card: it plays the card's vid while the card is shown and exposed, playing
 * is allowed and autoplay is on, and pauses as soon as one of them goes.
 */
public class VideoCenterPlayer {
    private final UIController controller;
    private String vid;
    private boolean exposed;
    private boolean shown;
    private boolean autoPlay;
    /**
     * Starts true while the other flags start false, so a new player stays idle until autoplay,
     * exposure and showing are all set.
     */
    private boolean playAllowed = true;

    public VideoCenterPlayer(View itemView) {
        controller = new UIController(itemView.getContext());
        if (itemView instanceof ViewGroup) {
            controller.attachToContainer((ViewGroup) itemView);
        }
    }

    public void setMuted(boolean muted) {
        controller.setOutputMute(muted);
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        controller.setMediaPlayerListener(listener);
    }

    public void setCover(String cover) {
        controller.setCoverUrl(cover);
    }

    public void bindVideo(String vid, int position) {
        // Rebinding the same vid, or null twice, leaves the current playback untouched.
        if (TextUtils.equals(this.vid, vid)) {
            return;
        }
        this.vid = vid;
        controller.stop();
        controller.reset();
        // An empty vid leaves the reset player without a source, and update then never plays it.
        if (!TextUtils.isEmpty(vid)) {
            controller.setVideoSource(new VideoSource(2, vid));
        }
        update();
    }

    public void onExpose(boolean exposed) {
        this.exposed = exposed;
        update();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        update();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        update();
    }

    public void setPlayAllowed(boolean allowed) {
        this.playAllowed = allowed;
        update();
    }

    private void update() {
        boolean play = autoPlay && exposed && shown && playAllowed && !TextUtils.isEmpty(vid);
        if (play && !controller.isPlaying()) {
            // A paused video resumes where it stopped; otherwise playback starts from the source.
            if (controller.isPaused()) {
                controller.resume();
            } else {
                controller.startPlay();
            }
        } else if (!play && controller.isPlaying()) {
            // Pauses rather than stops, so when every condition holds again update resumes instead
            // of restarting.
            controller.pause();
        }
    }
}
