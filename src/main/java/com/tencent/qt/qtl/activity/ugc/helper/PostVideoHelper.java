/*
 * Plays a topic's video inline in a host Activity. The constructor sizes the player area, creates
 * a UIController inside the content layout and starts playback at once. Playback time is tracked
 * in playStartTime and playTime, which the media listener and pausePlayer update and releasePlayer
 * reports together with the topic id. A full-screen click hands the video to TVKPlayerActivity,
 * and whenever playUrl and vid are both set, playback uses playUrl.
 */
package com.tencent.qt.qtl.activity.ugc.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.log.Logger2;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean;
import com.tencent.qt.qtl.activity.ugc.data.TopicVideoInfo;
import com.tencent.video.player.wrapper_v1.UIController;
import com.tencent.video.player.wrapper_v1.data.VideoSource;
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener;
import com.tencent.video.player.wrapper_v1.listener.PlayClickListener;
import com.tencent.video_center.TVKPlayerActivity;

import java.util.Properties;

/**
 * 话题视频播放帮助类
 */

public class PostVideoHelper {


    private static String TAG = "PostVideoViewHelper";
    private TopicVideoInfo videoInfo;
    private Activity activity;
    private UIController uiController;
    /**
     * Epoch millis of the last onStart, or 0 while not timing; accumulatePlayTime relies on 0 as
     * the not-running mark.
     */
    private long playStartTime;
    /**
     * Total milliseconds played across all start/stop spans, sent only by releasePlayer.
     */
    private long playTime;
    private TopicDataBean topicData;


    /**
     * @param videoCoverLayout  视频区域的外层布局
     * @param videoContentLayout  播放器容器
     */
    public PostVideoHelper(Activity activity, ViewGroup videoCoverLayout, ViewGroup videoContentLayout, TopicVideoInfo info,TopicDataBean tData) {
        // With any of these null the constructor returns early, leaving activity, videoInfo and
        // uiController null. playVideo then returns on the null activity, and pausePlayer and
        // releasePlayer return on the null controller.
        if (info == null || videoCoverLayout == null || videoContentLayout == null) {
            return;
        }
        this.activity = activity;
        this.videoInfo = info;
        this.topicData = tData;
        updateLayoutHeight(videoCoverLayout,videoContentLayout);
        initPlayer(activity, videoContentLayout);
    }

    private void initPlayer(Activity activity, ViewGroup videoContentLayout) {
        uiController = new UIController(activity);
        uiController.attachToContainer(videoContentLayout);
        uiController.setCoverUrl(videoInfo.coverUrl);
        uiController.setPlayClickListener(new PlayClickListener() {
            @Override
            public void onPlayClick() {

            }

            @Override
            public void onFullScreenClick() {
                // Pausing first keeps the inline player from running under the full-screen
                // activity and closes the current timing span. Request code 111 is passed to
                // launchForResult, and playUrl wins over vid as in playVideo.
                if (uiController.isPlaying()) {
                    pausePlayer();
                }
                if (!TextUtils.isEmpty(videoInfo.playUrl)) {
                    TVKPlayerActivity.launchForResult(activity, videoInfo.playUrl, 111);
                } else if (!TextUtils.isEmpty(videoInfo.vid)) {
                    TVKPlayerActivity.launchForResult(activity, videoInfo.vid, 111);
                }
            }
        });
        uiController.setMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onError(String what, String extra, boolean flag) {
                // Errors and pauses close the timing span, so time after a failure is not counted.
                accumulatePlayTime();
            }

            @Override
            public void onBufferingEnd() {

            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onCompletion(String info) {

            }

            @Override
            public void onPause(String info) {
                accumulatePlayTime();
            }

            @Override
            public void onStart(String info) {
                // Opens a timing span; if onStart fires twice without a stop, the first span is
                // dropped because this overwrites the start time.
                playStartTime = System.currentTimeMillis();
                try {
                    Properties properties = new Properties();
                    // videoId ends up as playUrl whenever it is set, else vid, else None. For
                    // example, vid a and playUrl b report b, since the second setProperty replaces
                    // the first.
                    if (ObjectUtils.isNotEmpty(videoInfo.vid)) {
                        properties.setProperty("videoId", videoInfo.vid);
                    }
                    if (ObjectUtils.isNotEmpty(videoInfo.playUrl)) {
                        properties.setProperty("videoId", videoInfo.playUrl);
                    } else if (!ObjectUtils.isNotEmpty(videoInfo.vid)) {
                        properties.setProperty("videoId", "None");
                    }
                    // A null topicData or topic_id throws here, and the catch below logs it, so
                    // the start report is skipped rather than breaking playback.
                    properties.setProperty("topicId", topicData.topic_id);
                    UgcReportHelper.report("60332", properties);
                } catch (Exception e) {
                    Logger2.printException(e);
                }
            }

            @Override
            public void onInfo(String what, String extra) {

            }
        });
        playVideo();
    }

    /**
     * Adds the open span to playTime and resets the start to 0, so a second call before the next
     * onStart adds nothing. pausePlayer followed by an onPause callback therefore counts the span
     * once.
     */
    private void accumulatePlayTime() {
        if (playStartTime == 0) {
            return;
        }
        playTime += System.currentTimeMillis() - playStartTime;
        playStartTime = 0;
    }

    public void playVideo() {
        if (activity ==null || activity.isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(videoInfo.playUrl) && TextUtils.isEmpty(videoInfo.vid)) {
            Logger2.error(TAG, "playVideo vid and url is empty");
            return;
        }
        // Resets the controller before giving it a new source, so playVideo can be called again to
        // restart; playUrl is preferred over vid.
        uiController.reset();
        if (ObjectUtils.isNotEmpty(videoInfo.playUrl)) {
            uiController.setVideoSource(new VideoSource(5, videoInfo.playUrl));
        } else if (ObjectUtils.isNotEmpty(videoInfo.vid)) {
            uiController.setVideoSource(new VideoSource(2, videoInfo.vid));
        }
        uiController.startPlay();
    }

    /**
     * 更新视频框高度
     *
     * @param coverLayout
     */
    private void updateLayoutHeight(View coverLayout ,View contentLayout) {
        // Without a vid, orientation values 1 and 2 get a fixed 204dp and others a
        // near-full-screen height from getPlayerHeight. With a vid the height starts at 204dp and
        // is replaced from the cover's aspect ratio once its bitmap arrives.
        coverLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        if (ObjectUtils.isEmpty(videoInfo.vid)) {
            if (videoInfo.screenOrientation == 1 || videoInfo.screenOrientation == 2) {
                params.height = SizeUtils.dp2px(204.0F);
            } else {
                params.height = getPlayerHeight();
            }

        } else {
            params.height = SizeUtils.dp2px(204.0F);   // 视频区域
            // 读取图片的高度
            Logger2.info(TAG, "url:" + videoInfo.coverUrl);
            if (ObjectUtils.isNotEmpty(videoInfo.coverUrl)) {
                ImageLoader3.loadBitmap(activity, videoInfo.coverUrl, new CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        applyBitmap((Bitmap) resource, transition);
                    }

                    // A zero-width bitmap is skipped to avoid dividing by zero, which keeps the
                    // 204dp default.
                    public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        // 根据屏幕宽度来设置高度
                        if (resource.getWidth() != 0) {
                            // Multiplies before dividing to keep precision. For example, a
                            // 1280x720 cover with ScreenUtils.getScreenWidth() at 1080 gives 720 * 1080 / 1280 = 607.
                            params.height = resource.getHeight() * ScreenUtils.getScreenWidth() / resource.getWidth();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        }
    }

    private int getPlayerHeight() {
        // Subtracts the fixed sizes SizeUtils.dp2px(69.0F) and SizeUtils.dp2px(104.0F) from ScreenUtils.getScreenHeight().
        return ScreenUtils.getScreenHeight() - SizeUtils.dp2px(69.0F) - SizeUtils.dp2px(104.0F);
    }

    /**
     * Time is accumulated even when the controller is missing or already paused; pause is only
     * issued while the controller reports playing.
     */
    public void pausePlayer() {
        accumulatePlayTime();
        if (uiController == null) {
            return;
        }
        if (uiController.isPaused()) {
            return;
        }
        if (uiController.isPlaying()) {
            uiController.pause();
        }
    }

    /**
     * Stops and releases the controller, closes any open timing span, then sends one report with
     * playTime and topicId. The id is chosen differently from onStart: vid wins here and a URL
     * goes under videoUrl, so vid a and playUrl b report videoId a. With neither set, videoId is
     * error.
     */
    public void releasePlayer() {
        if (uiController != null) {
            uiController.stop();
            uiController.release();
            accumulatePlayTime();
            try {
                Properties properties = new Properties();
                properties.setProperty("playTime", String.valueOf(playTime));
                properties.setProperty("topicId", topicData.topic_id);
                if (ObjectUtils.isNotEmpty(videoInfo.vid)) {
                    properties.setProperty("videoId", videoInfo.vid);
                }else if (ObjectUtils.isNotEmpty(videoInfo.playUrl)) {
                    properties.setProperty("videoUrl", videoInfo.playUrl);
                } else {
                    properties.setProperty("videoId", "error");
                }
                UgcReportHelper.report("60333", properties);
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }
    }

}
