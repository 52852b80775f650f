/*
 * Tracks play state for one video source and reports each change to the MediaPlayerListener.
 * startPlay needs a non-empty vid, pause acts only while playing, resume only while paused, and
 * stop only when either holds. onPause and onResume resume only what the lifecycle paused. Most
 * display setters ignore their argument, and Player reports 0 for every time.
 */
package com.tencent.video.player.wrapper_v1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.video.player.wrapper_v1.data.VideoSource;
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener;
import com.tencent.video.player.wrapper_v1.listener.PlayClickListener;

/**
 * Stand-in for the video player wrapper's UI controller, which drives a native video player (TVK)
 * that can't run here. It keeps the play state and reports it to the listener; no frame is
 * decoded, so position and duration stay 0. Its action bar holds the views callers add.
 */
public class UIController {
    private final ActionContainer actionContainer;
    private MediaPlayerListener listener;
    private PlayClickListener playClickListener;
    private VideoSource source;
    private String coverUrl;
    private boolean playing;
    private boolean paused;
    private boolean pausedByLifecycle;
    private boolean fullScreen;
    private boolean outputMute;
    private final Player player = new Player();

    public UIController(Context context) {
        actionContainer = new ActionContainer(context);
    }

    /** Puts the controller's views (its action bar) into the container. */
    public void attachToContainer(ViewGroup container) {
        if (actionContainer.getParent() == null) {
            container.addView(actionContainer);
        }
    }

    public void setCoverUrl(String url) {
        coverUrl = url;
    }

    public void showCover(boolean show) {
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayClickListener(PlayClickListener listener) {
        this.playClickListener = listener;
    }

    public void setVideoSource(VideoSource source) {
        this.source = source;
    }

    public String getCurrentVid() {
        return source == null ? null : source.value;
    }

    public void reset() {
        playing = false;
        paused = false;
        source = null;
    }

    public void startPlay() {
        if (source == null || source.value == null || source.value.isEmpty()) {
            return;
        }
        playing = true;
        paused = false;
        if (listener != null) {
            listener.onPrepared();
            listener.onStart(source.value);
            listener.onPlayStarted(source.value);
            listener.onStartAction("play");
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        paused = true;
        if (listener != null) {
            listener.onPause(source.value);
            listener.onPauseAction("pause");
        }
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        playing = true;
        if (listener != null) {
            listener.onStart(source.value);
            listener.onStartAction("resume");
        }
    }

    public void stop() {
        if (!playing && !paused) {
            return;
        }
        playing = false;
        paused = false;
        if (listener != null) {
            listener.onPlayStopped(source.value);
            listener.onStopAction("stop");
        }
    }

    public void release() {
        // stop runs before the listener is cleared so its stop callbacks still reach that
        // listener.
        stop();
        listener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The host activity paused: playback pauses and comes back on onResume. */
    public void onPause() {
        pausedByLifecycle = playing;
        pause();
    }

    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            resume();
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setOutputMute(boolean mute) {
        outputMute = mute;
    }

    public ActionContainer getActionContainer() {
        return actionContainer;
    }

    public void setShowActionBar(boolean show) {
        actionContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowTitle(boolean show) {
    }

    public void setControllerEnabled(boolean enabled) {
    }

    /** The controls beyond play/pause (off while the player is resized small). */
    public void setExtraControlsEnabled(boolean enabled) {
    }

    public void setLoadingVisible(boolean visible) {
    }

    public void setPlayButtonVisible(boolean visible) {
    }

    public void setFullScreenButtonVisible(boolean visible) {
    }

    public void setErrorViewVisible(boolean visible) {
    }

    public void setCoverVisible(boolean visible) {
    }

    /** The player's action bar: the buttons callers add beside the player's own. */
    /** The player under the controller; no frame is decoded, so its times stay 0. */
    public Player getPlayer() {
        return player;
    }

    public void setShowNext(boolean show) {
    }

    public void setShowSpeed(boolean show) {
    }

    public void setShowDefinition(boolean show) {
    }

    public void setShowDownload(boolean show) {
    }

    public void setShowAlbum(boolean show) {
    }

    public void setShowLock(boolean show) {
    }

    public void setSeekBarThumb(Drawable thumb) {
    }

    public void setFullScreenSeekBarThumb(Drawable thumb) {
    }

    public static class Player {
        public long getPlayedTime() {
            return 0;
        }

        public long getCurrentPosition() {
            return 0;
        }

        public long getDuration() {
            return 0;
        }

        public void seekTo(int position) {
        }
    }

    public static class ActionContainer extends LinearLayout {
        public ActionContainer(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        public void addActionView(View view) {
            addView(view);
        }

        public void removeActionView(View view) {
            removeView(view);
        }
    }
}
