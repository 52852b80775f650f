/*
 * Owns the page's video player view and drives episode playback. onCreate wires the player,
 * top-bar and controller callbacks to the title bar, share, JS bridge and episode-switch slices,
 * then starts the episode list fetch, the subscription helper, the watching-count tracker and the
 * play-time reporter. Episode changes come back through AlbumSwitchSlice into loadAlbum, which
 * reports the end of the previous episode and reconfigures the view. currentAlbum is the shared
 * state that most callbacks and the report data provider read, and a non-zero
 * playerView.playStartTime marks that playback has started.
 */
package com.tencent.video_center.arcane.slices;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.container.page.activity.QTActivity;
import com.tencent.container.page.slice.base.BaseSlice;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.video.player.url.VidUrlKt;
import com.tencent.video.player.wrapper_v1.controller.album.AlbumClickEvent;
import com.tencent.video.player.wrapper_v1.controller.album.VideoAlbumInfo;
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener;
import com.tencent.video.player.wrapper_v1.listener.OnScreenOrientationChangedListener;
import com.tencent.video.player.wrapper_v1.listener.TopControllerListener;
import com.tencent.video_center.VideoPlayerView;
import com.tencent.video_center.arcane.album.AlbumListLoader;
import com.tencent.video_center.arcane.report.PlayTimeReporter;
import com.tencent.video_center.arcane.subscribe.SubscribeHelper;
import com.tencent.video_center.arcane.watchingnum.WatchingNumTracker;
import com.tencent.video_center.player.PlayerController;
import com.tencent.video_center.report.PlayReportHelper;
import com.tencent.videocenter.R;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wgx.utils.ScreenUtils;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;

/**
 * 管理播放器
 */
public class PlayerSlice extends BaseSlice {
    /**
     * 播放器
     */
    private VideoPlayerView playerView;

    /**
     * TitleBarSlice uses this to leave full screen when back is handled in landscape.
     */
    public VideoPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * 当前正在播放的视频剧集
     */
    private VideoAlbumInfo currentAlbum;

    /**
     * Created once and added to the view as a plugin in onCreate; the null check keeps an existing
     * instance.
     */
    private PlayerController playerController;

    /**
     * 视频专辑列表
     */
    private AlbumListLoader albumList;

    /**
     * 订阅组件
     */
    private SubscribeHelper subscription;

    /**
     * 在线人数
     */
    private WatchingNumTracker watchingNumTracker;

    /**
     * 播放统计信息
     */
    private PlayTimeReporter reporter;

    /**
     * Set to the vid the player reports on start, or to the current episode's vid when the player
     * reports an empty one.
     */
    private String currentVid = "";

    /**
     * 进度条提示图
     */
    private String progressIconUrl;

    /**
     * Blocks loadProgressIcon from starting a second image load. It is set when a load starts and
     * cleared only when loadAlbum switches episode.
     */
    private boolean progressIconLoading = false;

    /**
     * 组件是否已经开始运行了
     */
    private boolean hasStarted = false;

    /**
     * The view is looked up first because every listener, helper and the auto-play task below use
     * it. The intent slice supplies the album id for both the list loader and the subscription
     * helper.
     */
    @Override
    public void onCreate() {
        // Registers this slice so its annotated handlers below receive events; onDestroy
        // unregisters it.
        EventCenter.getInstance().register(this);

        final QTActivity activity = (QTActivity) getContext();
        // 初始化播放器
        playerView = activity.findViewById(R.id.video_player_view);
        // Rotation drives the title bar: portrait shows the nav bar and landscape hides it, both
        // animated.
        playerView.setOnScreenOrientationChangedListener(new OnScreenOrientationChangedListener() {
            @Override
            public void onPortrait() {
                getSlice(TitleBarSlice.class).showNavBar(true);
            }

            @Override
            public void onLandscape() {
                getSlice(TitleBarSlice.class).hideNavBar(true);
            }
        });
        playerView.setMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onControllerShown() {
                // In portrait the nav bar follows the player controller's visibility; in landscape
                // it is left as the orientation listener set it.
                if (ScreenUtils.isPortrait(getContext())) {
                    getSlice(TitleBarSlice.class).showNavBar(true);
                }
            }

            @Override
            public void onControllerHidden() {
                if (ScreenUtils.isPortrait(getContext())) {
                    getSlice(TitleBarSlice.class).hideNavBar(true);
                }
            }

            @Override
            public void onPlayCompleted(String vid, String cid, boolean isVip) {
                // Completion can arrive after the activity is destroyed, so return before touching
                // slices or the view.
                if (activity.isDestroyed()) {
                    return;
                }
                // If there is no list or no next episode, playback ends here. An end report is
                // sent marked complete, the JS bridge is notified, and playStartTime is reset to 0
                // so later reports and data provider calls see no active playback. Otherwise the
                // next episode goes through the delayed selection path.
                if (albumList == null || albumList.getNextAlbum() == null) {
                    reportPlayEnd(true);
                    getSlice(ArcaneJsBridgeSlice.class).notifyVideoFinished(vid);
                    playerView.playStartTime = 0;
                } else {
                    VideoAlbumInfo album = albumList.getNextAlbum();
                    getSlice(AlbumSwitchSlice.class).selectAlbum(album);
                }

                if (albumList != null) {
                    // The Next button is refreshed after either branch.
                    playerView.getUiController().setShowNext(albumList.hasNextAlbum());
                }
            }

            @Override
            public void onPlayStopped(String vid) {
                MediaPlayerListener.super.onPlayStopped(vid);
                // A stop reports the end with inCompletion false. It reports nothing if completion
                // already reset playStartTime.
                reportPlayEnd(false);
            }

            @Override
            public void onPlayStarted(String vid) {
                //noinspection unchecked
                final ArcaneIntentSlice intentSlice = getSlice(ArcaneIntentSlice.class);

                // An empty vid means the player started without a playable video. The view shows
                // an error, a PlayVideo event is traced, and currentVid falls back to the current
                // episode's vid.
                if (TextUtils.isEmpty(vid)) {
                    playerView.showError(true);

                    final Properties properties = PlayReportHelper.Companion.buildProperties(getContext(), intentSlice.getAlgorithmInfo());
                    properties.setProperty("play_action", "0");
                    PlayReportHelper.Companion.traceEvent("PlayVideo", 7, properties);

                    if (currentAlbum != null) {
                        currentVid = currentAlbum.getVid();
                    }
                } else {
                    currentVid = vid;
                    // currentAlbum may still be null here if playback began from auto-play before
                    // any loadAlbum call; reportPlayStart then skips the episode fields.
                    reportPlayStart(currentAlbum);
                }

                // This runs for both branches; loadProgressIcon itself returns early on an empty
                // vid.
                loadProgressIcon(vid);
            }

            @Override
            public void onPlayNext() {
                // Next from the controller takes the same delayed selection path as auto-advance
                // on completion. With no list or no next episode, it does nothing.
                MediaPlayerListener.super.onPlayNext();

                if (albumList != null) {
                    VideoAlbumInfo next = albumList.getNextAlbum();
                    if (next != null) {
                        getSlice(AlbumSwitchSlice.class).selectAlbum(next);
                    }
                }
            }

            @Override
            public void onVideoEvent(String vid, String info) {
            }
        });

        // Of the top controller's buttons, only share and title are enabled. The listener still
        // routes back to the title bar slice's handleBack and share to the share slice.
        playerView.getTopController().setShowBack(false)
                .setShowShare(true)
                .setShowTitle(true)
                .setShowDownload(false)
                .setShowMore(false)
                .setShowFeedback(false)
                .setListener(new TopControllerListener() {
            @Override
            public void onBackClick() {
                getSlice(TitleBarSlice.class).handleBack();
            }


            @Override
            public void onShareClick() {
                getSlice(ArcaneShareSlice.class).showShareDialog();
            }

            @Override
            public void onErrorClick(boolean isEnable) {
                if (isEnable) {
                    ToastUtil.show("");
                }
            }

            @Override
            public void onDownloadClick() {
            }
        });

        playerView.getUiController().setShowSpeed(true);
        playerView.getUiController().setShowDefinition(true);
        playerView.getUiController().setShowDownload(false);
        playerView.getUiController().setShowAlbum(true);

        //noinspection unchecked
        final ArcaneIntentSlice intentSlice = getSlice(ArcaneIntentSlice.class);
        // Auto-play calls startPlay directly rather than loadAlbum, so currentAlbum stays null
        // until an episode is loaded through the switch slice.
        if (intentSlice.isAutoPlay()) {
            ThreadManager.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    playerView.startPlay();
                }
            });
        }
        playerView.getUiController().setShowLock(true);

        if (playerController == null) {
            playerController = new PlayerController(playerView);
        }
        playerView.addPlugin(playerController);

        // 视频专辑列表
        albumList = new AlbumListLoader(intentSlice.getAlbumId());
        albumList.fetch();

        // 订阅组件
        subscription = new SubscribeHelper(intentSlice.getAlbumId(), playerView);
        subscription.setListener(new SubscribeHelper.OnSubscribeChangedListener() {
            @Override
            public void onSubscribeChanged(boolean isSubscribe) {
                // Subscription changes go to the JS bridge as 1 or 0; updateSubscription maps the
                // other way and treats only 1 as subscribed.
                getSlice(ArcaneJsBridgeSlice.class).notifySubscribeStatusChanged(isSubscribe ? 1 : 0);
            }
        });
        subscription.start();

        // 在线人数组件
        watchingNumTracker = new WatchingNumTracker(playerView);

        // 统计组件
        reporter = new PlayTimeReporter(new PlayTimeReporter.DataProvider() {
            @Override
            public String getCid() {
                String cid = null;
                if (playerView.playStartTime != 0 && currentAlbum != null) {
                    cid = currentAlbum.getCid();
                }
                return cid;
            }

            @Override
            public String getVid() {
                String vid = null;
                if (playerView.playStartTime != 0 && currentAlbum != null) {
                    vid = currentAlbum.getVid();
                }
                return vid;
            }

            @Override
            public long getPlayedTime() {
                long time = 0;
                if (playerView.playStartTime != 0 && currentAlbum != null) {
                    time = playerView.getUiController().getPlayer().getPlayedTime();
                }
                return time;
            }
        });
        reporter.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The player resumes only if the user did not pause it manually, so a manual pause
        // survives leaving and returning to the page.
        if (!playerView.isPausedManually()) {
            playerView.resume();
        }

        // hasStarted is false on the first onResume after creation, so the JS bridge gets
        // viewWillAppear only when the user returns to the page.
        if (hasStarted) {
            // 第一次启动的时候，不要发送
            getSlice(ArcaneJsBridgeSlice.class).notifyViewWillAppear();
        }

        hasStarted = true;
    }

    @Override
    public void onPause() {
        // This pauses unconditionally; onResume decides whether to resume.
        playerView.pause();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before the null check, so the registration from onCreate is removed
        // even when the view is missing.
        EventCenter.getInstance().unregister(this);

        if (playerView == null) {
            return;
        }

        playerView.stop();
        playerView.release();

        if (watchingNumTracker != null) {
            watchingNumTracker.release();
        }

        if (reporter != null) {
            reporter.stop();
        }
    }

    /**
     * 加载指定的视频剧集
     * @param videoAlbumInfo
     */
    public void loadAlbum(VideoAlbumInfo videoAlbumInfo) {
        if (videoAlbumInfo == null) {
            return;
        }

        // Reloading the same vid does nothing, which also absorbs duplicate delayed selections
        // from AlbumSwitchSlice.
        if (isCurrentAlbum(videoAlbumInfo)) {
            return;
        }

        // 上报上一个视频的播放结束
        reportPlayEnd(false);

        // This assignment must follow the end report, which reads currentAlbum and the player for
        // the previous episode.
        currentAlbum = videoAlbumInfo;

        // Clearing the flag lets loadProgressIcon fetch the new episode's icon even if an earlier
        // load never finished.
        progressIconLoading = false;

        // The opening and closing positions are scaled by 1000 before they reach the view. For
        // example, 90 and 120 become 90000 and 120000.
        playerView.setSkipRange1(
                videoAlbumInfo.getOpening_position_1() * 1000L,
                videoAlbumInfo.getClosing_position_1() * 1000L
        );
        playerView.setSkipRange2(
                videoAlbumInfo.getOpening_position_2() * 1000L,
                videoAlbumInfo.getClosing_position_2() * 1000L
        );
        playerView.play(videoAlbumInfo.getVid_scheme());
        playerView.getTopController().setTitle(videoAlbumInfo.getTitle());

        // setCurrentVid runs before hasNextAlbum at the end of this method, so the Next button is
        // computed for the new current vid.
        String vid = VidUrlKt.extractHost(videoAlbumInfo.getVid());
        if (albumList != null) {
            albumList.setCurrentVid(vid);
            playerView.setVideoAlbums(albumList.getAlbums());
        }

        if (watchingNumTracker != null) {
            // Watching-count tracking restarts with the cid taken from the vid scheme and the host
            // part of the vid.
            watchingNumTracker.start(VidUrlKt.extractCid(videoAlbumInfo.getVid_scheme()), vid);
        }

        if (albumList != null) {
            playerView.getUiController().setShowNext(albumList.hasNextAlbum());
        }
    }

    @TopicSubscribe(topic = "arcane_album_fetch_completed")
    public void onAlbumFetchCompleted() {
        // The topic is ignored if the list loader was never created or the view is no longer
        // attached to a window.
        if (albumList == null) {
            return;
        }

        if (!playerView.isAttachedToWindow()) {
            return;
        }

        // The fetched list goes to the view and the subscription helper first. Then the episode
        // matching the intent's vid is chosen, and refreshAlbum skips it if it is already playing.
        playerView.setVideoAlbums(albumList.getAlbums());
        playerView.getUiController().setShowNext(albumList.hasNextAlbum());

        if (subscription != null) {
            subscription.setAlbumDetail(albumList.getAlbumDetail());
        }


        //noinspection unchecked
        ArcaneIntentSlice intentSlice = getSlice(ArcaneIntentSlice.class);
        String vid = intentSlice.getVid();

        // If the intent's vid is not in the list, no episode is loaded.
        VideoAlbumInfo albumInfo = albumList.findAlbum(vid);
        if (albumInfo != null) {
            getSlice(AlbumSwitchSlice.class).refreshAlbum(albumInfo);
        }
    }

    @Subscribe
    public void onAlbumClickEvent(AlbumClickEvent event) {
        if (event == null) {
            return;
        }

        if (event.getAlbum() == null) {
            return;
        }

        // Click events carry a context hash. Only events whose hash matches this player's context
        // are handled, so players on other pages ignore them.
        if (event.getContextHash() != playerView.getContext().hashCode()) {
            return;
        }

        VideoAlbumInfo album = event.getAlbum();
        getSlice(AlbumSwitchSlice.class).selectAlbum(album);
    }

    /**
     * 切换订阅状态
     * @param status
     */
    public void updateSubscription(int status) {
        if (subscription != null) {
            subscription.setSubscribed(status == 1);
        }
    }

    /**
     * Episodes are compared by vid only. A null argument, no current episode, or an empty vid all
     * count as not current, so such an episode is treated as new.
     */
    public boolean isCurrentAlbum(VideoAlbumInfo album) {
        if (album == null) {
            return false;
        }

        if (currentAlbum == null) {
            return false;
        }

        if (TextUtils.isEmpty(album.getVid())) {
            return false;
        }

        return album.getVid().equals(currentAlbum.getVid());
    }

    /**
     * Sets both seek bar thumbs from the current episode's progress icon, called on each play
     * start.
     */
    private void loadProgressIcon(final String vid) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }

        // 总不能并发加载多张图片吧
        if (progressIconLoading) {
            return;
        }

        if (currentAlbum == null) {
            return;
        }

        String iconUrl = currentAlbum.getProgress_icon();
        // A non-empty URL that differs from the stored one starts a load. Otherwise the stored URL
        // is cleared and the default thumb is restored, so the next call with that same URL loads
        // it again.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(progressIconUrl)) {
            progressIconLoading = true;
            progressIconUrl = currentAlbum.getProgress_icon();

            ImageLoader3.loadBitmap(getContext(), currentAlbum.getProgress_icon(), new CustomTarget() {

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Object resource,
                                            Transition transition) {
                    onBitmapReady((Bitmap) resource, transition);
                }

                public void onBitmapReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The image can arrive after the view detaches or the episode changes. The
                    // thumb is applied only while the view is attached and the current episode's
                    // vid equals the vid this load was started for.
                    if (!playerView.isAttachedToWindow()) {
                        return;
                    }

                    String albumVid = currentAlbum.getVid();
                    if (vid.equals(albumVid)) {
                        // The normal and full-screen seek bars each get their own drawable
                        // wrapping the same bitmap.
                        playerView.getUiController().setSeekBarThumb(new BitmapDrawable(playerView.getContext().getResources(), resource));
                        playerView.getUiController().setFullScreenSeekBarThumb(new BitmapDrawable(playerView.getContext().getResources(), resource));
                    }
                }
            });
        } else {
            progressIconUrl = null;
            playerView.getUiController().setSeekBarThumb(getContext().getResources().getDrawable(R.drawable.video_seekbar_thumb));
            playerView.getUiController().setFullScreenSeekBarThumb(getContext().getResources().getDrawable(R.drawable.video_seekbar_thumb));
        }
    }

    public VideoAlbumInfo getCurrentAlbum() {
        return currentAlbum;
    }

    private void reportPlayStart(VideoAlbumInfo album) {
        //noinspection unchecked
        ArcaneIntentSlice slice = getSlice(ArcaneIntentSlice.class);
        // PlayVideo is always traced with the intent's algorithm info; the episode fields are
        // added only when an episode is set.
        Properties props = PlayReportHelper.Companion.buildProperties(getContext(), slice.getAlgorithmInfo());
        props.setProperty("play_action", "0");

        if (album != null) {
            if (ObjectUtils.isNotEmpty(album.getVid())) {
                props.setProperty("", album.getVid());
            }

            if (ObjectUtils.isNotEmpty(album.getTitle())) {
                props.setProperty("title", album.getTitle());
            }

            props.setProperty("sub_ch", "89");
            props.setProperty("user_action", "7");
        }
        MtaHelper.traceEvent("PlayVideo", props);
    }

    private void reportPlayEnd(boolean inCompletion) {
        //noinspection unchecked
        ArcaneIntentSlice slice = getSlice(ArcaneIntentSlice.class);
        // Nothing is reported unless playback has started (non-zero playStartTime) and an episode
        // is set. After completion, playStartTime is reset, so a stop right after completion
        // reports nothing.
        boolean isPlayerStarted = playerView.playStartTime != 0;
        if (isPlayerStarted && currentAlbum != null) {
            // The played time is read before any state changes, because loadAlbum calls this
            // method before switching currentAlbum and starting the next video.
            long timeLong = playerView.getUiController().getPlayer().getPlayedTime();
            Properties properties = PlayReportHelper.Companion.buildProperties(getContext(), slice.getAlgorithmInfo());
            properties.setProperty("time_long", String.valueOf(timeLong));
            if (inCompletion) {
                properties.setProperty("complete", "1");
            } else {
                properties.setProperty("complete", String.format("", ((float) playerView.getUiController().getPlayer().getCurrentPosition()) / playerView.getUiController().getPlayer().getDuration()));
            }

            if (ObjectUtils.isNotEmpty(currentAlbum.getVid())) {
                properties.setProperty("", currentAlbum.getVid());
            }

            if (ObjectUtils.isNotEmpty(currentAlbum.getTitle())) {
                properties.setProperty("title", currentAlbum.getTitle());
            }

            properties.setProperty("sub_ch", "89");
            properties.setProperty("user_action", "8");

            MtaHelper.traceEvent("EndVideo", properties);

            // The play-time reporter is told about the end only when an EndVideo event was traced.
            if (reporter != null) {
                reporter.onPlayEnd();
            }
        }
    }
}
