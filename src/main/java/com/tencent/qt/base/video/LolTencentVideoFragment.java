/*
 * Hosts one video, whose vid comes from the fragment arguments, in a UIController attached to the
 * fragment's root view. onCreate reads the arguments, and onCreateView builds the controller,
 * shows the cover and tries to start playback. Page visibility pauses and resumes the controller,
 * and destroying the view stops and releases it. A play error, or a network that is not Wi-Fi,
 * sets playbackBlocked and shows the cover; a started playback clears the flag. The title bar
 * follows the controller's shown and hidden callbacks, and a back press in landscape leaves full
 * screen instead of being passed on.
 */
package com.tencent.qt.base.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.NetworkUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.handler.BackHandler;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.video.player.R;
import com.tencent.video.player.wrapper_v1.UIController;
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener;
import com.tencent.video.player.wrapper_v1.data.VideoSource;

public class LolTencentVideoFragment extends FragmentEx implements BackHandler {

    /**
     * Set to true by showPlaceholder. While it is true, onControllerHidden leaves the title bar
     * alone.
     */
    private boolean placeholderShown = false;

    private String vid;
    private String picUrl;

    private boolean hideTitle = false;

    private UIController uiController;

    private ViewGroup videoContainer;

    /**
     * Set on a play error or when playback is refused off Wi-Fi, and cleared by onPlayStarted.
     */
    private boolean playbackBlocked = false;

    /**
     * Gates the resume in onPageVisible.
     */
    private boolean autoPlayEnabled = true;

    /**
     * Argument keys read by readArguments.
     */
    public static String ARG_VID = "VID";
    public static String ARG_VIDEO_PIC = "VIDEO_PIC";

    public static String ARG_HIDE_TITLE = "ARG_HIDE_TITLE";

    public boolean getAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "onCreate");
        readArguments();
    }

    /**
     * Without arguments vid stays null, so playVideo later logs a warning and returns without
     * playing. hideTitle defaults to false.
     */
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            vid = bundle.getString(ARG_VID);
            picUrl = bundle.getString(ARG_VIDEO_PIC);
            hideTitle = bundle.getBoolean(ARG_HIDE_TITLE, false);
        }
    }

    private boolean isTitleVisible() {
        return !hideTitle;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug(TAG, "onCreateView");
        View view =
                inflater.inflate(R.layout.fragment_lol_tencent_video, container, false);
        // initPlayer must run before startPlayback, because playVideo dereferences uiController.
        initPlayer(view);
        startPlayback();
        return view;
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        Logger2.debug(TAG, "onVisible");
        if (uiController != null) {
            // Only a paused controller is resumed, so a video that never started, for example one
            // refused off Wi-Fi, stays on its cover.
            if (uiController.isPaused() && getAutoPlayEnabled()) {
                uiController.resume();
            }
        }
    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();
        Logger2.debug(TAG, "onInVisible");
        Logger2.info(TAG, "onPause uiController:" + uiController);

        if (uiController != null) {
            uiController.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.info(TAG, "onDestroyView uiController:" + uiController);
        // Stops, then releases the controller; the field keeps the released instance.
        if (uiController != null) {
            uiController.stop();
            uiController.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "onDestroy ");
    }

    private void initPlayer(View view) {
        Logger2.info(TAG, "initPlayer");
        // The activity is the controller's context, and the controller is attached to the inflated
        // root view.
        uiController = new UIController(getActivity());
        videoContainer = view.findViewById(R.id.video_container);
        uiController.attachToContainer((ViewGroup) view);

        uiController.setMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onControllerShown() {
                showTitleBar(true);
            }

            @Override
            public void onControllerHidden() {
                if (!placeholderShown) {
                    hideTitleBar(true);
                }
            }

            @Override
            public void onPlayError(String s, String s1, boolean b) {
                // Returns early once the page is destroyed, so no UI is touched.
                if (isPageDestroyed()) {
                    return;
                }
                // 播放失败，如果处于全屏则回到正常状态
                if (isLandscape(getActivity())) {
                    uiController.setFullScreen(false);
                }
                // The flag is set before the cover is shown, so the error leaves the page in the
                // same state as a refusal off Wi-Fi.
                playbackBlocked = true;
                showPlaceholder();
            }

            @Override
            public void onPlayStarted(String s) {
                playbackBlocked = false;
            }
        });

        // 默认显示点击播放封面
        showPlaceholder();
    }

    /**
     * Shows the title bar without a fade and marks the cover as shown, which stops later hidden
     * callbacks from hiding the title.
     */
    private void showPlaceholder() {
        uiController.showCover(true);
        showTitleBar(false);
        placeholderShown = true;
    }

    private void startPlayback() {
        playVideo(false);
    }

    /**
     * isNetMobile forces playback by skipping both the already-playing check and the Wi-Fi check.
     * startPlayback passes false, so on mobile data the Wi-Fi check fails and only the cover is
     * shown; passing true with the same vid would reset and play.
     */
    private void playVideo(boolean isNetMobile) {
        if (isPageDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(vid)) {
            Logger2.warn(TAG, "playVideo vid is empty");
            return;
        }
        Logger2.info(TAG, "playCurrentPlayVideo forcePlay:" + isNetMobile);
        // Skips a restart when the same vid is already playing, unless playback is forced.
        if (uiController.isPlaying() && vid.equals(uiController.getCurrentVid()) && !isNetMobile) {
            return;
        }
        Logger2.info(TAG, "playCurrentPlayVideo vid:" + vid);
        if (!NetworkUtils.isWifiConnected() && !isNetMobile) {
            playbackBlocked = true;
            showPlaceholder();
            return;
        }
        // reset runs before the new source is set and startPlay is called; the source is built
        // with the constant 2 and the current vid.
        uiController.reset();
        uiController.setVideoSource(new VideoSource(2, vid));
        uiController.startPlay();
    }

    /**
     * Returns early when isTitleVisible is true, that is when hideTitle is false. The title bar is
     * therefore only toggled when ARG_HIDE_TITLE is set, and only inside a QTActivity.
     */
    public void showTitleBar(boolean fade) {
        if (isTitleVisible()) {
            return;
        }
        if (getActivity() instanceof QTActivity) {
            ((QTActivity) getActivity()).getTitleView().show(fade);
        }
    }

    /**
     * Same guards as showTitleBar.
     */
    public void hideTitleBar(boolean fade) {
        if (isTitleVisible()) {
            return;
        }
        if (getActivity() instanceof QTActivity) {
            ((QTActivity) getActivity()).getTitleView().hide(fade);
        }
    }

    // 是否在横屏状态
    public static boolean isLandscape(Activity activity) {
        // A null activity counts as not landscape.
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Consumes the back press only in landscape, after leaving full screen. In portrait it returns
     * false, so the press is not consumed.
     */
    @Override
    public boolean canHandleBackPress() {
        if (isLandscape(getActivity())) {
            // 全屏的话返回非全屏
            uiController.setFullScreen(false);
            return true;
        }
        return false;
    }

}
