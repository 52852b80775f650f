package com.tencent.video_center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.page.activity.LolActivity;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.base.ui.ActivityUiHelper;
import com.tencent.mlol.downloadcenter.api.IDownloadCenterService;
import com.tencent.mlol.downloadcenter.api.params.VideoDownloadParams;
import com.tencent.mlol.downloadcenter.api.params.builder.ExchangeParamsBuilder;
import com.tencent.mlol.downloadcenter.api.params.builder.ParamsProvider;
import com.tencent.mlol.downloadcenter.api.params.builder.PlayUrlParamsBuilder;
import com.tencent.mlol.downloadcenter.api.params.builder.VidParamsBuilder;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.video.player.wrapper_v1.UIController;
import com.tencent.video.player.wrapper_v1.listener.MediaPlayerListener;
import com.tencent.video.player.wrapper_v1.listener.OnScreenOrientationChangedListener;
import com.tencent.video.player.wrapper_v1.listener.OnTopControllerListener;
import com.tencent.videocenter.R;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegamex.service.ServiceLocator;

/**
 * 视频播放器
 *
 */

public class TVKPlayerActivity extends LolActivity {

    private static final String TAG = "PlayerActivity";

    /**
     * Taken from the `uri` query parameter, or from `url` when `uri` is empty. It must be
     * non-empty for the activity to stay open, and in the LOL app it is also the key used for
     * download existence checks.
     */
    private String videoUrl;
    private String title;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareThumbUrl;
    private String downloadUrl;
    private boolean toZm;
    private String scene;
    private String biz;
    private String zmSource;
    /**
     * Key used for download, edit and existence checks when `AppConfig2.isLolApp()` is false.
     */
    private String fileId;
    /**
     * Kept as the raw query string and parsed to a long only when the download button is clicked.
     * A missing or non-numeric value becomes 0 there.
     */
    private String duration;

    /**
     * Only the exact string `"1"` is treated as enabled by `setupPlayer`.
     */
    private String enableDownload;

    private String sourceGameZone;
    /**
     * In the LOL download path this selects the params type: empty gives 3, `"2"` gives 4, and any
     * other value gives 2.
     */
    private String exchangeLinkFlag;

    private VideoPlayerView playerView;
    private UIController uiController;

    /**
     * True only when the `loopback` query parameter is exactly `"1"`, and it is handed to the
     * player view in `setupPlayer`.
     */
    private boolean loopback = false;

    /**
     * Both buttons stay null unless the download conditions in `setupPlayer` hold, which is why
     * `onVideoDownloadCompleted` checks `editButton` for null.
     */
    private ImageView downloadButton;
    private ImageView editButton;

    public static void launch(Context context, String path) {
        // Delegates with loopback disabled.
        launch(context, path, false);
    }

    public static void launch(Context context, String path, boolean loopback) {
        // Any exception from building or starting the intent is printed and swallowed, so the
        // caller continues as if the launch had happened.
        try {
            Intent intent = new Intent().setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse(makeIntentString(path, loopback)));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchForResult(Context context, String path, int requestCode) {
        try {
            Intent intent = new Intent().setAction(Intent.ACTION_VIEW)
                    .setData(Uri.parse(makeIntentString(path, false)));
            // A non-Activity context cannot receive a result, so it falls back to a plain
            // `startActivity` and `requestCode` is ignored.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String makeIntentString(String path, boolean loopback) {
        return new Uri.Builder().scheme("valpage")
                .authority("tkv")
                .appendQueryParameter("uri", path == null ? "" : path)
                .appendQueryParameter("loopback", loopback ? "1" : "0").build().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // Back is handled by the player's top controller (`onBackClick` calls `finish`), so the
        // title bar's own back button is turned off.
        enableBackBarButton(false);
        getTitleView().setTransparent();
        getTitleView().setBottomLineVisibility(View.GONE);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        if (intent != null) {
            // The flags are written onto this activity's own intent before the rest of setup runs;
            // the null check guards activities started without an intent.
            intent.putExtra("IgnoreLOLAssistDialog", true);
            intent.putExtra("IgnoreTFTGiftDialog", true);
        }
        ActivityUiHelper.setup(this);

        //注册eventbus
        EventCenter.getInstance().register(this);

        // Orientation is requested only when it differs, so a repeated `onCreate` does not
        // re-request the same value.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // The event registration happens before this call, so even when parsing fails and `finish`
        // runs, `onDestroy` still has a matching unregister.
        processIntent();
    }

    private void processIntent() {
        // On failure `setupPlayer` never runs, so `playerView` and `uiController` remain null; the
        // lifecycle overrides null-check `uiController` for this case.
        if (!parseIntentParams()) {
            Logger2.d(TAG, "parse params failed");
            finish();
            return;
        }
        setupPlayer();
    }

    private boolean parseIntentParams() {
        Uri uri = getIntent().getData();
        // An intent without data, such as one started with only extras, cannot supply a video and
        // is rejected.
        if (uri == null) {
            Logger2.e(TAG, "processExternalRequest data == null");
            return false;
        }
        videoUrl = uri.getQueryParameter("uri");
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = uri.getQueryParameter("url");
        }
        loopback = "1".equals(uri.getQueryParameter("loopback"));

        title = uri.getQueryParameter("title");
        shareUrl = uri.getQueryParameter("shareUrl");
        shareTitle = uri.getQueryParameter("shareTitle");
        shareDesc = uri.getQueryParameter("shareDesc");
        shareThumbUrl = uri.getQueryParameter("shareThumbUrl");
        downloadUrl = uri.getQueryParameter("downloadUrl");
        toZm = "1".equals(uri.getQueryParameter("toZm"));
        scene = uri.getQueryParameter("scene");
        biz = uri.getQueryParameter("biz");
        zmSource = uri.getQueryParameter("zm_source");
        fileId = uri.getQueryParameter("fileId");
        duration = uri.getQueryParameter("duration");
        enableDownload = uri.getQueryParameter("enable_download");

        sourceGameZone = uri.getQueryParameter("source_game_zone");
        exchangeLinkFlag = uri.getQueryParameter("exchange_link_flag");

        // Success depends only on having a video URL; every other field may be null or empty.
        return !TextUtils.isEmpty(videoUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // `uiController` is null when parsing failed, so pause is forwarded only after a
        // successful setup.
        if (uiController != null) {
            uiController.onPause();
        }
    }

    @Override
    public void finish() {
        // Every exit, including a back click and a failed parse, reports `RESULT_OK` to a caller
        // that used `launchForResult`.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Stop comes before release; any exception is logged so `super.onDestroy()` and the
        // unregister below still run.
        try {
            if (uiController != null) {
                uiController.stop();
                uiController.release();
            }
        } catch (Exception e) {
            Logger2.printException(e);
        }
        super.onDestroy();

        //反注册eventbus
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiController != null) {
            uiController.onResume();
        }
    }

    private void setupPlayer() {
        playerView = findViewById(R.id.video_player_view);
        // Assumes the layout from `getLayoutId` contains `video_player_view`; without it this line
        // throws on the null view.
        uiController = playerView.getUiController();
        uiController.setShowTitle(false);
        playerView.setLoopback(loopback);
        // The title view is made visible once the media is prepared and again whenever the player
        // switches to landscape.
        playerView.setMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void onPlayError(String s, String s1, boolean b) {

            }

            @Override
            public void onPrepared() {
                getTitleView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompletion() {

            }
        });
        playerView.setOnScreenOrientationChangedListener(new OnScreenOrientationChangedListener() {
            @Override
            public void onPortrait() {

            }

            @Override
            public void onLandscape() {
                getTitleView().setVisibility(View.VISIBLE);
            }
        });

        playerView.getTopController()
                .setBackVisible(true)
                .setMoreVisible(false)
                .setTitle(title)
                .setShareVisible(!TextUtils.isEmpty(shareUrl))
                .setListener(new OnTopControllerListener() {

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onShareClick() {
                        shareVideo();
                    }

                    @Override
                    public void onSwitchChanged(boolean b) {

                    }

                    @Override
                    public void onMoreClick() {

                    }
                });

        if (AppConfig2.isLolApp()) {
            playerView.setExchangeLinkFlag(exchangeLinkFlag);
            if (TextUtils.isEmpty(scene)) {
                // When no scene was passed, it is taken from the main role for `sourceGameZone`,
                // or set to an empty string when no role is found, so `scene` is non-null after
                // this.
                MainRoleInfo mainRoleInfo = GameRoleHelper.getMainRoleInfo(sourceGameZone);
                scene = mainRoleInfo != null ? mainRoleInfo.getScene() : "";
            }
            playerView.setScene(scene);
        }

        uiController.setShowActionBar(true);

        if (AppConfig2.isLolApp()) {
            // `videoUrl` is always non-empty here because `parseIntentParams` succeeded. The
            // buttons are therefore created when `enable_download` is `"1"` or when any scene is
            // known. For example, `enable_download` `"0"` with scene `"x"` still shows them.
            if ("1".equals(enableDownload) || (!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(videoUrl))) {
                downloadButton = createIconButton(R.drawable.ic_download_video);
                editButton = createIconButton(R.drawable.ic_edit_video);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type;
                        // Trace: `exchange_link_flag` `"2"` gives type 4 with
                        // `PlayUrlParamsBuilder`; `"1"` gives type 2 with `ExchangeParamsBuilder`;
                        // absent gives type 3 with `VidParamsBuilder`, which treats `videoUrl` as
                        // a vid.
                        if (!TextUtils.isEmpty(exchangeLinkFlag)) {
                            if ("2".equals(exchangeLinkFlag)) {
                                type = 4;
                            } else {
                                type = 2;
                            }
                        } else {
                            type = 3;
                        }

                        // Shadows the field of the same name; `"90"` parses to 90, while `"1.5"`
                        // or `"abc"` throws, is logged, and leaves 0.
                        long duration = 0L;
                        if (!TextUtils.isEmpty(TVKPlayerActivity.this.duration)) {
                            try {
                                duration = Long.parseLong(TVKPlayerActivity.this.duration);
                            } catch (Exception e) {
                                Logger2.printException(e);
                            }
                        }

                        ParamsProvider params;
                        if (type == 3) {
                            params = new VidParamsBuilder()
                                    .setVid(videoUrl)
                                    .setScene(scene)
                                    .setSourceGameZone(sourceGameZone);
                        } else if (type == 4) {
                            params = new PlayUrlParamsBuilder()
                                    .setPlayUrl(videoUrl)
                                    .setScene(scene)
                                    .setExchangeLinkFlag(exchangeLinkFlag)
                                    .setSourceGameZone(sourceGameZone)
                                    .setTitle(title)
                                    .setCoverUrl(shareThumbUrl)
                                    .setDuration(duration);
                        } else {
                            params = new ExchangeParamsBuilder()
                                    .setPlayUrl(videoUrl)
                                    .setScene(scene)
                                    .setExchangeLinkFlag(exchangeLinkFlag)
                                    .setSourceGameZone(sourceGameZone)
                                    .setTitle(title)
                                    .setCoverUrl(shareThumbUrl)
                                    .setDuration(duration);
                        }

                        VideoDownloadParams videoDownloadParams = new VideoDownloadParams(type, params);

                        // In the LOL app the download is keyed by `videoUrl`, the same key used by
                        // `isVideoExist` and by the completion event check.
                        ServiceLocator.getService(IDownloadCenterService.class).downloadVideo(videoUrl, videoDownloadParams, false);

                        MtaHelper.traceEvent("shike_vediodownload_click");
                    }
                });

                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getService(IDownloadCenterService.class)
                                .editVideo(TVKPlayerActivity.this, videoUrl, zmSource);
                        MtaHelper.traceEvent("shike_gopublish_click");
                    }
                });

                // Only one of the two buttons is shown at a time: edit if the video already exists
                // locally, otherwise download. `onVideoDownloadCompleted` swaps them later.
                if (ServiceLocator.getService(IDownloadCenterService.class).isVideoExist(videoUrl)) {
                    uiController.getActionContainer().addActionView(editButton);
                } else {
                    uiController.getActionContainer().addActionView(downloadButton);
                }
            }
        } else {
            // Outside the LOL app all of these must hold: `enable_download` `"1"`, a `fileId`, a
            // scene, and a URL starting with `http`. Note that scene here is never filled from the
            // role lookup.
            if ("1".equals(enableDownload) && !TextUtils.isEmpty(fileId)
                    && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(videoUrl)
                    && videoUrl.startsWith("http")) {
                downloadButton = createIconButton(R.drawable.ic_download_video);
                editButton = createIconButton(R.drawable.ic_edit_video);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long duration = 0L;
                        if (!TextUtils.isEmpty(TVKPlayerActivity.this.duration)) {
                            try {
                                duration = Long.parseLong(TVKPlayerActivity.this.duration);
                            } catch (Exception e) {
                                Logger2.printException(e);
                            }
                        }

                        // This path always uses type 2 exchange params with
                        // `setNoNeedExchangeUrl(true)`, whatever `exchangeLinkFlag` holds.
                        ExchangeParamsBuilder params = new ExchangeParamsBuilder()
                                .setPlayUrl(videoUrl)
                                .setScene(scene)
                                .setExchangeLinkFlag(exchangeLinkFlag)
                                .setSourceGameZone(sourceGameZone)
                                .setTitle(title)
                                .setCoverUrl(shareThumbUrl)
                                .setDuration(duration)
                                .setNoNeedExchangeUrl(true);

                        VideoDownloadParams videoDownloadParams =
                                new VideoDownloadParams(2, params);

                        // Here the download key is `fileId` rather than the URL, matching the
                        // `isVideoExist` check below and the completion event check.
                        ServiceLocator.getService(IDownloadCenterService.class).downloadVideo(fileId, videoDownloadParams, false);

                        MtaHelper.traceEvent("shike_vediodownload_click");
                    }
                });

                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getService(IDownloadCenterService.class)
                                .editVideoPublish(TVKPlayerActivity.this, fileId, zmSource, enableDownload);
                        MtaHelper.traceEvent("shike_gopublish_click");
                    }
                });

                if (ServiceLocator.getService(IDownloadCenterService.class).isVideoExist(fileId)) {
                    uiController.getActionContainer().addActionView(editButton);
                } else {
                    uiController.getActionContainer().addActionView(downloadButton);
                }
            }
        }
        // Start playback after a 10 ms delay
        ThreadManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main handler after `setupPlayer` has returned, so the listeners, top
                // controller and action view are already attached when playback begins.
                playerView.play(videoUrl);
            }
        }, 10);

    }

    private void shareVideo() {
        // With no share URL there is nothing to share, so no route is opened.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("valaction").authority("shareVideo");
        builder.appendQueryParameter("shareUrl",
                TextUtils.isEmpty(shareUrl) ? "" : shareUrl);
        builder.appendQueryParameter("shareTitle",
                TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
        builder.appendQueryParameter("shareDesc",
                TextUtils.isEmpty(shareDesc) ? "" : shareDesc);
        builder.appendQueryParameter("shareThumbUrl",
                TextUtils.isEmpty(shareThumbUrl) ? "" : shareThumbUrl);
        builder.appendQueryParameter("downloadUrl",
                TextUtils.isEmpty(downloadUrl) ? "" : downloadUrl);
        builder.appendQueryParameter("toZm", toZm ? "1" : "0");
        builder.appendQueryParameter("landscape", "1");
        ActivityRouteManager.getInstance().jump(this, builder.build().toString());
    }

    private ImageView createIconButton(int resId) {
        // Builds an unattached wrap-content icon; the caller adds it to the action container.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 25 dp gap is converted to pixels for the current screen density, for example 75 px
        // at density 3.0.
        params.leftMargin = SizeUtils.dp2px(25.0F);
        imageView.setLayoutParams(params);

        return imageView;
    }

    @Override
    protected int getTitleBarMode() {
        return 1;
    }

    @TopicSubscribe(topic = "video_download_completed")
    public void onVideoDownloadCompleted(String fileId) {
        String videoId;
        if (AppConfig2.isLolApp()) {
            videoId = this.videoUrl;
        } else {
            videoId = this.fileId;
        }
        // A null `editButton` means no download UI was built for this launch, so unrelated
        // completion events are ignored.
        if (!TextUtils.isEmpty(fileId) && fileId.equals(videoId) && editButton != null) {
            // The swap happens only if the service now reports the file as present. The download
            // button is removed and the edit button added, so the two never show together.
            if (ServiceLocator.getService(IDownloadCenterService.class).isVideoExist(videoId)) {
                uiController.getActionContainer().removeActionView(downloadButton);
                uiController.getActionContainer().addActionView(editButton);
            }
        }
    }
}
