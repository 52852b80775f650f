package com.tencent.video_center;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.video.player.wrapper_v1.TopController;
import com.tencent.video.player.wrapper_v1.UIController;
import com.tencent.video.player.wrapper_v1.controller.album.VideoAlbumInfo;
import com.tencent.video.player.wrapper_v1.data.VideoSource;
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener;
import com.tencent.video.player.wrapper_v1.listener.OnScreenOrientationChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video centre's player view, which plays a vid or a URL on the native video
 * player (TVK) that can't run here. Playing goes through the stand-in UIController: the play state
 * and its callbacks, no frames.
 */
public class VideoPlayerView extends FrameLayout {
    private final UIController uiController;
    private final TopController topController = new TopController();
    private String vidOrUrl = "";
    private boolean loopback;
    private boolean autoPlay;
    private String scene;
    private String exchangeLinkFlag;
    private OnScreenOrientationChangedListener orientationListener;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiController = new UIController(context);
        uiController.attachToContainer(this);
    }

    public UIController getUiController() {
        return uiController;
    }

    public TopController getTopController() {
        return topController;
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        uiController.setMediaPlayerListener(listener);
    }

    public void setOnScreenOrientationChangedListener(OnScreenOrientationChangedListener listener) {
        orientationListener = listener;
    }

    /** Plays a vid or a play URL (a URL has a scheme). */
    public void play(String vidOrUrl) {
        this.vidOrUrl = vidOrUrl == null ? "" : vidOrUrl;
        uiController.reset();
        uiController.setVideoSource(new VideoSource(this.vidOrUrl.contains("://") ? 5 : 2, this.vidOrUrl));
        uiController.startPlay();
    }

    public String getVidOrUrl() {
        return vidOrUrl;
    }

    public void pause() {
        uiController.pause();
    }

    public void resume() {
        uiController.resume();
    }

    public void stop() {
        uiController.stop();
    }

    public boolean isPlaying() {
        return uiController.isPlaying();
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void setOutputMute(boolean mute) {
        uiController.setOutputMute(mute);
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setExchangeLinkFlag(String flag) {
        exchangeLinkFlag = flag;
    }

    public void setControllerVisible(boolean visible) {
    }

    public void setGestureEnabled(boolean enabled) {
    }

    public void setPreviewMode(boolean preview) {
    }

    /** Called before the view's size is animated (no picture to keep here). */
    public void beforeResize() {
    }

    /** The small layout shown while another panel takes part of the screen. */
    public void setCompactMode(boolean compact) {
    }

    /** Scaling of the picture in the view (no picture here). */
    public void setXYaxis(int mode) {
    }

    /** When the current video started playing (0 while none plays). */
    public long playStartTime;
    private boolean pausedManually;
    private final List<Object> plugins = new ArrayList<>();

    public void startPlay() {
        uiController.startPlay();
        playStartTime = System.currentTimeMillis();
    }

    public boolean isPausedManually() {
        return pausedManually;
    }

    public void release() {
        uiController.release();
        playStartTime = 0;
    }

    public void showError(boolean show) {
        uiController.setErrorViewVisible(show);
    }

    /** A part that works beside the player (controls, reports). */
    public void addPlugin(Object plugin) {
        plugins.add(plugin);
    }

    /** Parts of the video to skip (opening, closing), in ms. */
    public void setSkipRange1(long start, long end) {
    }

    public void setSkipRange2(long start, long end) {
    }

    public void setVideoAlbums(List<VideoAlbumInfo> albums) {
    }

    public void setFullScreen(boolean fullScreen) {
        uiController.setFullScreen(fullScreen);
        if (orientationListener != null) {
            if (fullScreen) {
                orientationListener.onLandscape();
            } else {
                orientationListener.onPortrait();
            }
        }
    }
}
