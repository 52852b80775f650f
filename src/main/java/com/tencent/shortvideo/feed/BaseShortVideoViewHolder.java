/*
 * A view holder that binds one short-video feed entity to an embedded player and its overlay. The
 * overlay holds a per-mille seek bar, like, comment and favor counters, and a share sheet.
 * onBindData hands the entity to bindEntity, which resets the player, shows the title and the
 * counts cached in the entity's footer, then fetches fresh counts from the server. When the player
 * reports that it is playing, a 20 ms RxJava poll drives the seek bar, the progress hook and an
 * action report; onUnexposed sends the play-time reports and stops the poll. The footer object
 * inside the entity is shared mutable state, changed by the like and comment handlers and by
 * EventCenter events that are received only while the item view is attached.
 */
package com.tencent.shortvideo.feed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.app.AppContext;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback;
import com.tencent.info.InfoExposeReporter;
import com.tencent.info.data.entity.NormalFeedNewsBody;
import com.tencent.info.feedback.ComplaintContentDialog;
import com.tencent.info.feedback.FeedbackManager;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.wegamex.components.dialog.QTProgressDialog;
import com.tencent.mlol.chat.api.IChatDataService;
import com.tencent.mlol.chat.api.IChatUiService;
import com.tencent.mlol.chat.api.ShareMsg;
import com.tencent.mlol.comment.CommentParamBuilder;
import com.tencent.mlol.comment.CommentPopWindow;
import com.tencent.mlol.comment.entry.ELikeStatus;
import com.tencent.mlol.comment.event.CommentCommitEvent;
import com.tencent.mlol.comment.event.CommentPublishedEvent;
import com.tencent.mlol.comment.event.DeleteCommentSuccessEvent;
import com.tencent.mlol.comment.event.ZanInfoUpdateEvent;
import com.tencent.mlol.comment.protocol.CommentAggregateRequest;
import com.tencent.mlol.comment.protocol.CommentAggregateRsp;
import com.tencent.mlol.comment.protocol.Results;
import com.tencent.mlol.agame.map.protocol.UserLikeRequest;
import com.tencent.mlol.agame.map.protocol.UserLikeResult;
import com.tencent.mlol.community.api.report.IReportShareActionServices;
import com.tencent.mlol.community.api.report.CommunityReport;
import com.tencent.mlol.community.api.report.ShareContentType;
import com.tencent.mlol.downloadcenter.api.IDownloadCenterService;
import com.tencent.mlol.downloadcenter.api.params.VideoDownloadParams;
import com.tencent.mlol.downloadcenter.api.params.builder.DocParamsBuilder;
import com.tencent.mlol.downloadcenter.api.params.builder.ExchangeParamsBuilder;
import com.tencent.mlol.downloadcenter.api.params.builder.ParamsProvider;
import com.tencent.mlol.favor.api.FavorHelper;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.entity.CommunityInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.qt.module_information.data.entity.BigImgInfoEntityV2;
import com.tencent.qt.module_information.view.InformationCardFactory;
import com.tencent.qt.qtl.activity.community.publish.PublishPermissions;
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean;
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo;
import com.tencent.qt.qtl.activity.ugc.data.TopicVideoInfo;
import com.tencent.qt.qtl.activity.ugc.helper.TopicReporter;
import com.tencent.qt.qtl.activity.ugc.item.ReadTopicProtocol;
import com.tencent.qt.qtl.activity.ugc.item.ReadTopicResult;
import com.tencent.qt.qtl.activity.ugc.item.TopicItemHelper;
import com.tencent.qt.qtl.game_role.GameRoleHelper;
import com.tencent.qt.qtl.mvvm.MvvmViewHolder;
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.ShareLinkInfo;
import com.tencent.share.core.ShareManager;
import com.tencent.share.core.TextExtra;
import com.tencent.share.core.WGXShareChannel;
import com.tencent.share.core.WGXShareOperation;
import com.tencent.share.ui.CustomShareItem;
import com.tencent.share.ui.ShareDialogs.OperationClickListener;
import com.tencent.share.ui.ShareDialogs.ShareDialogBuilder;
import com.tencent.shortvideo.R;
import com.tencent.shortvideo.ShortVideoHelper;
import com.tencent.shortvideo.data.BaseShortVideoEntity;
import com.tencent.shortvideo.data.ShortVideoEntity;
import com.tencent.shortvideo.manage.DeleteVideoEvent;
import com.tencent.shortvideo.manage.DeleteVideoRequest;
import com.tencent.shortvideo.manage.VideoVisibilityEvent;
import com.tencent.shortvideo.manage.VideoVisibilityRequest;
import com.tencent.shortvideo.report.ShortVideoClickReporter;
import com.tencent.richtext.HtmlTextConverter;
import com.tencent.tvkplayer.view.ShortVideoPlayer;
import com.tencent.video.player.url.VideoUrlHelper;
import com.tencent.video.player.wrapper_v1.controller.widget.AnimationSeekBar;
import com.tencent.video.player.wrapper_v1.seekbar.SeekBarStyler;
import com.tencent.video.player.wrapper_v2.VideoPlayerEventListener;
import com.tencent.video_center.VideoCenterReporter;
import com.tencent.wegame.comment.admin_permission.AdminPermissionManager;
import com.tencent.wegame.comment.admin_permission.PermissionBaseInfo;
import com.tencent.wegame.comment.defaultimpl.data.PermissionResult;
import com.tencent.wegame.comment.utils.CountFormatter;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wegamex.service.ServiceLocator;
import com.blankj.utilcode.util.ClipboardUtils;
import com.tencent.wgx.utils.click.SafeClickListener;
import com.tencent.wgx.utils.dialog.DialogUtil;
import com.tencent.wgx.utils.toast.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BaseShortVideoViewHolder<T extends BaseShortVideoEntity> extends MvvmViewHolder {
    private static final String TAG = "BaseShortVideoVh";
    /**
     * Set by bindEntity only; almost every getter and handler reads its feed body or footer
     * through instanceof checks, so a null or differently typed entity yields empty values instead
     * of exceptions.
     */
    protected T entity;
    private View videoWrapper;
    public ShortVideoPlayer player;
    protected TextView titleView;
    protected TextView currentTimeView;
    protected TextView totalTimeView;
    private View progressTipContainer;
    private View bottomDescContainer;
    private ImageView zanImage;
    private ImageView zan100Image;
    protected TextView zanNumView;
    private View commentNumRegion;
    private View zanNumRegion;
    protected AnimationSeekBar seekBar;
    private View loadingLine;
    /**
     * True while the user drags the seek bar, so the progress poll stops writing progress and does
     * not pull the thumb away from the finger.
     */
    private boolean isSeeking = false;
    /**
     * Set by onExposed and cleared by onUnexposed; bindEntity calls onEntityChanged only while
     * this is set, and a reattached view restarts the progress poll only when it is set.
     */
    private boolean exposed;
    /**
     * Called 500 ms after the player reports an error; it may stay null, in which case errors are
     * not retried.
     */
    private PlayRetryListener playRetryListener;
    /**
     * Latches after the action callback URL is requested once, because reportActionCallback runs
     * on every 20 ms tick; onUnexposed clears it so the next exposure can report again.
     */
    private boolean hasReportedAction = false;
    /**
     * Free-form values supplied by callers through putExtra; showCommentDialog reads the keys
     * "topCommentId" and "topReplyId" from here.
     */
    protected HashMap<String, Object> extras = new HashMap<>();
    protected TextView commentNumView;
    private ImageView favorImage;
    protected TextView favorNumView;

    /**
     * Kept so that the private-chat view at the bottom of the share sheet can dismiss the sheet
     * after a message is sent; it is cleared to null there.
     */
    private Dialog shareDialog;
    /**
     * The single progress-polling subscription; startProgressUpdate disposes any earlier one
     * before storing a new one, so at most one poll runs per holder.
     */
    private Disposable progressDisposable;
    private View bottomCommentLayout;
    private View bottomCommentView;
    /**
     * A pulsing animation built in the constructor; stopPlayback, onDetachedFromWindow and
     * onUnexposed each cancel it and hide the loading line together.
     */
    private AnimationSet loadingAnimation;

    /**
     * A later call with the same key replaces the earlier value, because extras is a plain
     * HashMap.
     */
    public void putExtra(String key, Object value) {
        this.extras.put(key, value);
    }

    /**
     * The cast to T is unchecked; at run time only the erased bound BaseShortVideoEntity is
     * checked, so data of any other class fails with ClassCastException, while null is passed
     * through to bindEntity.
     */
    @Override
    protected void onBindData(Object data, int position) {
        bindEntity((T) data, position);
    }

    /**
     * Looks up every overlay view once and wires all of its listeners here. Views found with
     * findViewById are used without null checks in several places (player, seekBar, zanNumRegion,
     * favor_num_region), so every layout used with this holder must contain them.
     */
    public BaseShortVideoViewHolder(View itemView) {
        super(itemView);
        // The @Subscribe handlers in this class receive EventCenter events only between attach and
        // detach, so like and comment changes posted while the view is off-window are not applied
        // here.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventCenter.getInstance().register(BaseShortVideoViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventCenter.getInstance().unregister(BaseShortVideoViewHolder.this);
            }
        });
        videoWrapper = itemView.findViewById(R.id.video_wrapper);
        player = (ShortVideoPlayer) itemView.findViewById(R.id.frameLayout);
        titleView = (TextView) findViewById(R.id.tv_title);
        currentTimeView = (TextView) findViewById(R.id.progress_tip_current);
        totalTimeView = (TextView) findViewById(R.id.progress_tip_total);
        progressTipContainer = findViewById(R.id.progress_tip_container);
        bottomDescContainer = findViewById(R.id.bottom_desc_container);
        zanImage = (ImageView) findViewById(R.id.zan_image);
        zan100Image = (ImageView) findViewById(R.id.zan_100_image);
        zanNumView = (TextView) findViewById(R.id.zan_num);
        commentNumRegion = findViewById(R.id.comment_num_region);
        zanNumRegion = findViewById(R.id.zan_num_region);
        seekBar = (AnimationSeekBar) findViewById(R.id.video_seekbar);
        loadingLine = findViewById(R.id.loading_line);
        // setMax(1000) makes the progress per-mille: 250 means a quarter of the duration.
        // setTouch(false) blocks dragging until onPlayStateChanged(true) enables it.
        seekBar.setSecondaryProgress(0);
        seekBar.setMax(1000);
        seekBar.setTouch(false);
        commentNumView = (TextView) findViewById(R.id.video_comment_num);
        favorImage = (ImageView) findViewById(R.id.favor_image);
        favorNumView = (TextView) findViewById(R.id.favor_num);
        SeekBarStyler.apply(seekBar, "", Boolean.FALSE);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        InformationCardFactory.applyPadding(seekBar, 0, ConvertUtils.dp2px(40f), 0, ConvertUtils.dp2px(10f));

        bottomCommentLayout = findViewById(R.id.bottom_comment_layout);
        bottomCommentView = findViewById(R.id.bottom_comment_view);
        // The bottom comment bar is optional in the layout. Tapping it opens the comment dialog
        // with fromInput set to true, whereas the counter region passes false.
        if (bottomCommentView != null) {
            bottomCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentDialog(v, true);
                }
            });
        }

        // The width scales from 20% to 100% around its center while the height stays fixed.
        // Combined with the alpha animation below, which fades from 1.0 to 0.5, both run for 500
        // ms and repeat forever inside a set that shares one interpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration(500);
        loadingAnimation = new AnimationSet(true);
        loadingAnimation.addAnimation(scaleAnimation);
        loadingAnimation.addAnimation(alphaAnimation);

        // Debug builds only: a long press on the title copies the whole entity as JSON to the
        // clipboard. Returning false leaves the long click unconsumed.
        if (null != titleView && AppConfig2.isDebug()) {
            titleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (entity != null) {
                        ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                        cmb.setText(GsonUtils.toJson(entity)); //设置剪贴板内容
                    }
                    return false;
                }
            });
        }

        // Taps are debounced to one per 400 ms. A tap pauses a playing video or starts a stopped
        // one. The play report is sent only when playVideo returns true, so a missing video id
        // sends nothing.
        itemView.setOnClickListener(new SafeClickListener(400) {
            @Override
            protected void onSafeClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        pausePlayer();
                        InfoExposeReporter.report(itemView.getContext(), entity, "8");
                    } else {
                        boolean playVideoSuccess = playVideo();
                        if (playVideoSuccess) {
                            InfoExposeReporter.report(itemView.getContext(), entity, "7");
                        }
                    }
                }
            }
        });

        // Bridges gestures and state changes raised inside the player view to this holder. The
        // like, share and favor actions here go through the same methods as the overlay counters.
        player.setVideoPlayerEventListener(new VideoPlayerEventListener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady) {
                if (playWhenReady) {
                    InfoExposeReporter.report(itemView.getContext(), entity, "7");
                } else {
                    InfoExposeReporter.report(itemView.getContext(), entity, "8");
                }
            }

            @Override
            public void onLikeClick(boolean isPraised) {
                // The player's like button uses the full path, with the offline toast and the
                // praise animation; isPraised from the player is ignored, because switchPraise
                // reads the state from the footer.
                switchPraise(false);
            }

            @Override
            public void onShareClick() {
                showShareDialog();
            }

            @Override
            public void onDoubleTap() {
                // Double tap can only like, never unlike. switchPraise(true) suppresses the
                // offline toast and the praise animation for this gesture.
                if (isPraised()) {
                    return;
                }
                switchPraise(true);
                ShortVideoClickReporter.report(itemView.getContext(), entity, "", null);
            }

            @Override
            public void onPause() {
                onPlayPaused();
            }

            @Override
            public void onResume() {
                onPlayResumed();
            }

            @Override
            public void onError() {
                player.handleError();
                // After handleError, the retry listener is asked to retry 500 ms later, posted on
                // the item view so that it runs on the main thread.
                itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playRetryListener != null) {
                            playRetryListener.onRetry();
                        }
                    }
                }, 500L);
            }

            // Any favor toggle triggers a reload of the aggregate, so the favor count and state
            // shown come from the server response and not from a local guess.
            @Override
            public void onFavorChanged(boolean favored) {
                loadCommentAggregate();
            }
        });

        zanNumRegion.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                switchPraise(false);
            }
        });
        commentNumRegion.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                showCommentDialog(v, false);
                InfoExposeReporter.report(itemView.getContext(), entity, "14");
            }
        });

        // Unlike the other counters, this listener has no debounce. The toggle happens inside the
        // player, whose onFavorChanged callback then reloads the aggregate.
        findViewById(R.id.favor_num_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggleFavor(false);
                InfoExposeReporter.report(itemView.getContext(), entity, "16");
            }
        });

        // A second attach listener, separate from the EventCenter one. On reattach it resumes
        // progress polling only for an exposed holder whose player is paused or playing. On detach
        // it always stops the poll, so no ticks run for an off-window view.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Logger2.info(TAG, String.format("onViewAttachedToWindow:%s，%s", BaseShortVideoViewHolder.this.hashCode(), exposed));
                if (!exposed || player == null) {
                    return;
                }
                if (player.isPaused() || player.isPlaying()) {
                    startProgressUpdate();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger2.info(TAG, String.format("onViewDetachedFromWindow:%s", BaseShortVideoViewHolder.this.hashCode()));
                stopProgressUpdate();
            }
        });
    }

    /**
     * Fetches the comment count, favor state and count, and like state and count for the bound
     * topic, then writes them into the footer and the views. It returns without a request when the
     * entity has no ShortVideoFooter. The footer captured at request time is the one updated when
     * the response arrives.
     */
    public void loadCommentAggregate() {
        final BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (footer == null) {
            return;
        }

        // The page scheme passes through FavorHelper.normalize, then FavorHelper.prepare, then
        // normalize again before it goes into the request, together with the topic id and the
        // constant 2.
        String outPageSchemeSrc = FavorHelper.normalize(footer != null ? footer.pageScheme : "");
        new CommentAggregateRequest(footer.topicId, Integer.valueOf(2),
                FavorHelper.normalize(FavorHelper.prepare(outPageSchemeSrc))).post(new ProtocolCallback() {
            @Override
            public void onSuccess(Object aggregate, boolean fromCache) {
                onAggregateLoaded((CommentAggregateRsp) aggregate, fromCache);
            }

            public void onAggregateLoaded(CommentAggregateRsp aggregate, boolean fromCache) {
                Results results = aggregate != null ? aggregate.getResults() : null;
                if (results == null) {
                    return;
                }
                // Each null field in the response falls back to 0 or false, so a partial response
                // still refreshes every counter instead of leaving stale values.
                setCommentCount(results.getCommentNum() != null ? results.getCommentNum() : 0);
                setFavorState(results.getFavState() != null && results.getFavState() == 1,
                        results.getFavNum() != null ? results.getFavNum() : 0);
                footer.setPraiseCount(results.getLikeNum() != null ? results.getLikeNum() : 0);
                // The video counts as liked only when likeState equals ELikeStatus.LIKE's value; a
                // null or other value means not liked.
                footer.setPraised(results.getLikeState() != null && results.getLikeState().intValue() == ELikeStatus.LIKE.getValue());
                refreshPraiseViews();
            }

            // A failure is only logged; the counts that bindEntity already showed from the cached
            // footer stay on screen.
            @Override
            public void onFail(int errCode, String errMsg) {
                Logger2.error(TAG, "get comment aggregate fail:" + errCode + "," + errMsg);
            }
        });

    }

    /**
     * Shows or hides the bottom comment bar and moves the video content up by 50 dp when it is
     * shown, so the bar does not cover the video; with the bar hidden, the margin is 0 and the
     * seek bar may adjust its own coordinates.
     */
    public void setBottomBarVisible(boolean v) {
        if (bottomCommentLayout != null) {
            bottomCommentLayout.setVisibility(v ? View.VISIBLE : View.GONE);
        }
        View container = findViewById(R.id.video_content_container);
        if (container != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            lp.bottomMargin = SizeUtils.dp2px(v ? 50.0F : 0.0F);
            container.setLayoutParams(lp);
        }
        seekBar.setAutoAdjustCoordinate(!v);
    }

    /**
     * Opens the comment pop window for the bound topic and shrinks the video while it is open. It
     * returns false, without opening anything, when there is no topic id. The dialog title is the
     * author uuid, or "" when there is none.
     */
    protected boolean showCommentDialog(final View anchor, boolean fromInput) {
        final String topicId = getTopicId();
        final String authorId = getAuthorUuid();
        if (!TextUtils.isEmpty(topicId)) {
            final String commentTitle = authorId == null ? "" : authorId;
            CommentParamBuilder paramBuilder = new CommentParamBuilder()
                    .setObjType(1)
                    .setReportScene("video")
                    .setTargetId(topicId)
                    .setTitle(commentTitle);
            // Both extras are optional. A reply id is applied only when a top comment id is also
            // present, so a reply id on its own is ignored.
            Object topCommentId = extras.get("topCommentId");
            if (topCommentId != null) {
                paramBuilder.setCommentId(topCommentId.toString());
            }
            Object topReplyId = extras.get("topReplyId");
            if (topCommentId != null && topReplyId != null) {
                paramBuilder.setAuthorId(topReplyId.toString());
            }

            CommentPopWindow frag = new CommentPopWindow(anchor.getContext(), paramBuilder.build(), null);
            // Undoes whichever shrink was applied below, with the same network test. If the
            // connection changes while the dialog is open, the restore step taken may not match
            // the shrink that was applied.
            frag.setCallback(new CommentPopWindow.DismissCallback() {
                @Override
                public void onDismiss2() {
                    if (NetworkUtils.isWifiConnected()) {
                        animateViewWidth(videoWrapper, ScreenUtils.getScreenWidth());
                    } else {
                        player.restoreLayout();
                        ShortVideoHelper.instance.setLoading(anchor.getContext(), false);
                    }
                }
            });
            // On Wi-Fi, the video wrapper animates to half the screen width, for example 540 px on
            // a 1080 px screen. Otherwise the video is resized to 450 dp and the loading state is
            // switched on.
            if (NetworkUtils.isWifiConnected()) {
                animateViewWidth(videoWrapper, ScreenUtils.getScreenWidth() / 2);
            } else {
                player.resizeVideo(ConvertUtils.dp2px(450.0F), false);
                ShortVideoHelper.instance.setLoading(anchor.getContext(), true);
            }
            // Shown after the resize has started; fromInput is passed through to the pop window.
            frag.show(fromInput);
            return true;
        }
        return false;
    }

    /**
     * Animates the view's width linearly from its current measured width to endWidth over 300 ms,
     * writing the width into its layout params on every frame.
     */
    private void animateViewWidth(final View view, int endWidth) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getWidth(), endWidth);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = animatedValue;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Maps user drags on the per-mille seek bar to player time. While dragging, a time tip is
     * shown in place of the description and the comment bar; on release, the player seeks to the
     * chosen position.
     */
    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user-driven changes with a known positive duration update the tip, so progress
            // set by the poll never touches these texts.
            if (fromUser && player != null && player.getMediaPlayer() != null
                    && player.getMediaPlayer().getDuration() > 0) {
                long totalDuration = player.getMediaPlayer().getDuration();
                // Progress is first cut down to whole percent. For example, progress 537 on a 60
                // 000 ms video gives 537 / 10 = 53, then 53 * 60000 / 100 = 31 800 ms, shown as
                // 00:31.
                long position = seekBar.getProgress() / 10 * totalDuration / 100;
                currentTimeView.setText(formatTime(position));
                totalTimeView.setText(formatTime(totalDuration));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Setting isSeeking first stops the progress poll from overwriting the drag position.
            isSeeking = true;
            BaseShortVideoViewHolder.this.seekBar.startDragAnimation();
            progressTipContainer.setVisibility(View.VISIBLE);
            bottomDescContainer.setVisibility(View.GONE);
            BaseShortVideoViewHolder.this.seekBar.setThumb(seekBar.getContext().getResources().getDrawable(R.drawable.video_seekbar_thumb));
            if (bottomCommentLayout != null) {
                bottomCommentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The tip and thumb are reset before the seek, so the UI returns to normal even when
            // no media player or duration is available.
            isSeeking = false;
            progressTipContainer.setVisibility(View.GONE);
            bottomDescContainer.setVisibility(View.VISIBLE);
            BaseShortVideoViewHolder.this.seekBar.stopDragAnimation();
            BaseShortVideoViewHolder.this.seekBar.setThumb(seekBar.getContext().getResources().getDrawable(R.drawable.transparent));
            if (bottomCommentLayout != null) {
                bottomCommentLayout.setVisibility(View.VISIBLE);
            }
            if (player != null && player.getMediaPlayer() != null
                    && player.getMediaPlayer().getDuration() > 0) {
                long totalDuration = player.getMediaPlayer().getDuration();
                long position = seekBar.getProgress() / 10 * totalDuration / 100;
                // This uses the same whole-percent mapping as the tip above, so the seek lands on
                // the time that was displayed; the long is narrowed to int for seekTo.
                player.getMediaPlayer().seekTo((int) position);
            }
        }
    };

    public void setPlayRetryListener(PlayRetryListener playRetryListener) {
        this.playRetryListener = playRetryListener;
    }

    /**
     * Rebinding always resets the player first, and records the adapter position in it. The title
     * is shown only for NormalFeedNewsBody bodies; other bodies leave the previous title text in
     * place.
     */
    protected void bindEntity(T entity, int position) {
        if (player != null) {
            player.setPosition(position);
            player.reset();
        }

        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            NormalFeedNewsBody body = (NormalFeedNewsBody) entity.getFeedBody();
            if (titleView != null) {
                titleView.setText(body.title);
            }
        }
        // The change is detected by reference, so rebinding the same object does not call
        // onEntityChanged even if its contents differ.
        boolean changed = this.entity != entity;
        this.entity = entity;
        if (exposed && changed) {
            onEntityChanged();
        }
        // The cached footer counts are shown at once, and loadCommentAggregate replaces them when
        // the server answers.
        refreshCommentCount();
        loadCommentAggregate();

    }

    /**
     * A hook for subclasses, called from bindEntity only while the holder is exposed and only when
     * a different entity object is bound.
     */
    protected void onEntityChanged() {

    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds. For example, 75 000 ms becomes 75
     * s, then 1 min 15 s, giving "01:15"; 754 000 ms gives "12:34". Zero or negative input gives
     * "".
     */
    private String formatTime(long totalDuration) {
        String result = "";
        if (totalDuration > 0) {
            totalDuration /= 1000;
            long minute = totalDuration / 60;
            long second = totalDuration % 60;
            result += minute < 10 ? "0" + minute : "" + minute;
            result += ":";
            result += second < 10 ? "0" + second : "" + second;
        }
        return result;
    }

    /**
     * Returns null, not "", when there is no ShortVideoFooter. Callers test it with TextUtils,
     * which treats null and empty the same way.
     */
    protected String getTopicId() {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        return footer != null ? footer.topicId : null;
    }

    protected String getAuthorUuid() {
        return entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody ?
                ((NormalFeedNewsBody) entity.getFeedBody()).authorUuid : null;
    }

    /**
     * Redraws the comment and like counters from the footer. Without a footer, the comment count
     * shows blank and the like number is cleared.
     */
    private void refreshCommentCount() {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (footer != null) {
            setCommentCount(footer.commentCount);
            refreshPraiseViews();
        } else {
            setCommentCount(0);
            if (zanNumView != null) {
                zanNumView.setText("");
            }
        }
    }

    /**
     * Draws the like state and count from the footer and syncs the player's own like button.
     * Without a footer, all like views are unselected and the player gets false.
     */
    private void refreshPraiseViews() {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (footer != null) {
            String info = CountFormatter.format(footer.praiseCount);
            if (zanNumView != null) {
                // A zero count, or a formatter result that is empty, shows blank text instead of
                // "0".
                if (footer.praiseCount > 0 && !TextUtils.isEmpty(info)) {
                    zanNumView.setText(info);
                } else {
                    zanNumView.setText("");
                }
                zanNumView.setSelected(footer.isPraised);
            }
            // When AppConfig2.isValApp() is true, a count of 100 or more swaps the normal like
            // icon for the alternate one; playPraiseAnimation uses the same test.
            if (AppConfig2.isValApp() && footer.praiseCount >= 100) {
                zanImage.setVisibility(View.GONE);
                zan100Image.setVisibility(View.VISIBLE);
            } else {
                zanImage.setVisibility(View.VISIBLE);
                zan100Image.setVisibility(View.GONE);
            }
            if (zanImage != null) {
                zanImage.setSelected(footer.isPraised);
            }
            if (zan100Image != null) {
                zan100Image.setSelected(footer.isPraised);
            }
        } else {
            if (zanNumView != null) {
                zanNumView.setSelected(false);
            }
            if (zanImage != null) {
                zanImage.setSelected(false);
            }
            if (zan100Image != null) {
                zan100Image.setSelected(false);
            }
        }
        // Keeps the like button inside the player view in step with the counter, so the two
        // controls never disagree after a refresh.
        player.setLikeState(footer != null && footer.isPraised);
    }

    private boolean isPraised() {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        return footer != null && footer.isPraised;
    }

    /**
     * Toggles the like for the bound topic. Unliking updates the footer and views before the
     * request is sent. Liking sets only the flag before the request and updates the count, views,
     * vibration and animation when the server answers. noAnimate suppresses the offline toast and
     * the animation.
     */
    public void switchPraise(final boolean noAnimate) {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (footer != null) {
            Logger2.info(TAG, "switchPraise  topicid:" + footer.topicId
                    + "   ispraised:" + footer.isPraised);
        } else {
            Logger2.info(TAG, "switchPraise  footer is null");
        }
        // When offline, nothing changes. The network-error toast is shown only for explicit taps,
        // not for double taps.
        if (!NetworkUtils.isConnected()) {
            if (!noAnimate) {
                ToastUtil.showNetworkError();
            }
            return;
        }
        // A topic id is required, since both requests are keyed by it; without one, the call does
        // nothing after logging.
        if (footer != null && !TextUtils.isEmpty(footer.topicId)) {

            if (footer.isPraised) {
                footer.isPraised = false;
                // The count is clamped at zero: 5 becomes 4, and 0 stays 0.
                final int newPraiseCount = Math.max(footer.praiseCount - 1, 0);
                footer.setPraised(false);
                footer.setPraiseCount(newPraiseCount);
                // The footer is read again from the current entity and updated only if it still
                // has the same topic id; the views and the unlike report follow only in that case.
                BaseShortVideoEntity.ShortVideoFooter curfooter = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                        (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
                if (curfooter != null && TextUtils.equals(footer.topicId, curfooter.topicId)) {
                    curfooter.setPraised(false);
                    curfooter.setPraiseCount(newPraiseCount);
                    refreshPraiseViews();
                    InfoExposeReporter.report(itemView.getContext(), entity, "10");
                }
                final String topicId = footer.topicId;
                final BaseShortVideoEntity.ShortVideoFooter finalFooter = footer;
                // Sends the ELikeStatus.UN_OPERATOR value for this topic and zone game. The
                // constant 2 is the same one that the like request sends.
                new UserLikeRequest(2, topicId,
                        ELikeStatus.UN_OPERATOR.getValue(), footer.zoneGameId)
                        .post(new ProtocolCallback() {
                            @Override
                            public void onSuccess(Object s, boolean b) {
                                onLikeResult((UserLikeResult) s, b);
                            }

                            public void onLikeResult(UserLikeResult result, boolean fromCache) {
                                // A non-negative server count is broadcast as a ZanInfoUpdateEvent
                                // tagged with this holder's hash code, so onZanInfoUpdate here
                                // skips it while other holders showing the same topic take the
                                // server count.
                                if (result != null && result.getNum() >= 0) {
                                    EventCenter.getInstance().post(
                                            new ZanInfoUpdateEvent(topicId, result.getNum(), false,
                                                    BaseShortVideoViewHolder.this.hashCode() + ""));
                                }
                                Logger2.info(TAG, result + "");

                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                Logger2.error(TAG, "like onQueryEnd getStateCode:"
                                        + errCode + " getErrorMsg:" + errMsg);
                                finalFooter.isPraised = true;
                            }
                        });
            } else {
                final String topicId = footer.topicId;
                // The flag is set before the request, so a double tap during the request returns
                // early in onDoubleTap, and a second tap takes the unlike branch.
                footer.isPraised = true;
                final BaseShortVideoEntity.ShortVideoFooter finalFooter = footer;
                new UserLikeRequest(2, topicId,
                        ELikeStatus.LIKE.getValue(), footer.zoneGameId)
                        .post(new ProtocolCallback() {

                            @Override
                            public void onSuccess(Object s, boolean b) {
                                onLikeResult((UserLikeResult) s, b);
                            }

                            public void onLikeResult(UserLikeResult result, boolean fromCache) {
                                if (result != null && result.getNum() >= 0) {
                                    EventCenter.getInstance().post(
                                            new ZanInfoUpdateEvent(topicId, result.getNum(), true,
                                                    BaseShortVideoViewHolder.this.hashCode() + ""));
                                }
                                Logger2.info(TAG, result + "");

                                // Reported only after the server accepts the like, using
                                // getVideoDocId, which is "" unless a subclass overrides it.
                                TopicReporter.instance.report(getVideoDocId(), "2");

                                // The new count is computed from the footer's value when the
                                // response arrives. For example, 99 becomes 100, which under
                                // isValApp switches both refreshPraiseViews and the animation to
                                // the alternate icon.
                                int newPraiseCount = finalFooter.praiseCount + 1;

                                VibrateUtils.vibrate(20L);
                                finalFooter.setPraised(true);
                                finalFooter.setPraiseCount(newPraiseCount);
                                BaseShortVideoEntity.ShortVideoFooter curfooter = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                                        (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
                                if (curfooter != null && TextUtils.equals(finalFooter.topicId, curfooter.topicId)) {
                                    curfooter.setPraised(true);
                                    curfooter.setPraiseCount(newPraiseCount);
                                    refreshPraiseViews();
                                    InfoExposeReporter.report(itemView.getContext(), entity, "9");
                                }

                                // The animation gets the new count, so it uses the same icon
                                // variant that refreshPraiseViews has just chosen.
                                if (!noAnimate) {
                                    playPraiseAnimation(newPraiseCount);
                                }

                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                Logger2.error(TAG, "like onQueryEnd getStateCode:"
                                        + errCode + " getErrorMsg:" + errMsg);
                                ToastUtil.show(errMsg);
                                // Clearing the flag lets the user try again; the count and views
                                // were not changed in this branch, so only the flag needs
                                // resetting.
                                finalFooter.isPraised = false;
                            }
                        });
            }
        }
    }

    /**
     * Plays the one-shot frame animation over the like icon, choosing the normal or alternate icon
     * by the same rule as refreshPraiseViews. The static icon is hidden for one second and then
     * shown again.
     */
    private void playPraiseAnimation(int count) {
        ImageView praiseLoading = (ImageView) findViewById(R.id.iv_praise_anim);
        ImageView praiseLoading100 = (ImageView) findViewById(R.id.iv_praise_100_anim);

        ImageView star = (ImageView) findViewById(R.id.zan_image);
        ImageView star100 = (ImageView) findViewById(R.id.zan_100_image);
        if (AppConfig2.isValApp() && count >= 100) {
            star.setVisibility(View.GONE);
            star100.setVisibility(View.VISIBLE);
            praiseLoading.setVisibility(View.GONE);
            praiseLoading100.setVisibility(View.VISIBLE);
            star = star100;
            praiseLoading = praiseLoading100;
        } else {
            star.setVisibility(View.VISIBLE);
            star100.setVisibility(View.GONE);
            praiseLoading.setVisibility(View.VISIBLE);
            praiseLoading100.setVisibility(View.GONE);
        }
        // The drawable must be an AnimationDrawable. It is stopped, set to one-shot, rewound to
        // frame 0 and started again, so a repeated like restarts the animation instead of
        // continuing it.
        AnimationDrawable animationDrawable = (AnimationDrawable) praiseLoading.getDrawable();
        animationDrawable.stop();
        animationDrawable.setOneShot(true);
        animationDrawable.selectDrawable(0);
        animationDrawable.start();

        final ImageView finalPraiseLoading = praiseLoading;
        final ImageView finalStar = star;
        // An empty Animation works only as a 1000 ms timer; its listener swaps the visibility of
        // the animated and static icons at its start and end.
        Animation ani = new Animation() {
        };
        ani.setDuration(1000);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                finalPraiseLoading.setVisibility(View.VISIBLE);
                finalStar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finalPraiseLoading.setVisibility(View.INVISIBLE);
                finalStar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        praiseLoading.startAnimation(ani);
    }

    /**
     * Writes the count back into the footer, so later refreshes and the comment events build on
     * it. Counts below 1 show blank text, and there is no text at all without a footer.
     */
    private void setCommentCount(int commentCount) {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (commentNumView != null) {
            if (footer != null) {
                footer.commentCount = commentCount;
                if (commentCount < 1) {
                    commentNumView.setText("");
                } else {
                    commentNumView.setText(CountFormatter.format(commentCount));
                }
            } else {
                commentNumView.setText("");
            }
        }
    }

    /**
     * Selects the favor icon and number for the given state. A positive count is formatted, and a
     * count of zero or less shows blank text.
     */
    public void setFavorState(boolean isFavor, int favorNum) {
        favorNumView.setSelected(isFavor);
        if (favorNum > 0) {
            favorNumView.setText(CountFormatter.format(favorNum));
        } else {
            favorNumView.setText(isFavor ? "" : "");
        }
        favorImage.setSelected(isFavor);
    }

    /**
     * Disposing an already disposed or null subscription is skipped; this is called before every
     * start and on detach and unexpose.
     */
    protected void stopProgressUpdate() {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
    }

    /**
     * Polls the player every 20 ms, starting at once, on the main thread. While not seeking, each
     * tick sets per-mille progress, calls onProgressTick and checks the action report. There is no
     * error handler, so the work runs inside map with subscribe().
     */
    protected void startProgressUpdate() {
        stopProgressUpdate();
        progressDisposable = Observable.interval(0L, 20L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(integer -> {
                    if (!isSeeking && player != null && player.getMediaPlayer() != null) {
                        long totalDuration = player.getMediaPlayer().getDuration();
                        long currentPosition = player.getMediaPlayer().getCurrentPosition();

                        // For example, position 15 000 ms of a 60 000 ms video gives 15000 * 1000
                        // / 60000 = 250. Zero duration or a negative position leaves the bar
                        // unchanged, which also avoids dividing by zero.
                        if (seekBar != null && totalDuration > 0 && currentPosition >= 0) {
                            seekBar.setProgress((int) (currentPosition * 1000 / totalDuration));
                        }
                        // onProgressTick is called on every non-seeking tick, even when the bar
                        // could not be updated, so the hook receives raw positions, including
                        // negative ones.
                        onProgressTick(currentPosition);
                        reportActionCallback();
                    }
                    return integer;
                })
                .subscribe();
    }

    /**
     * A hook for subclasses, called about every 20 ms with the current position while polling runs
     * and the user is not dragging.
     */
    protected void onProgressTick(long currentPosition) {

    }

    /**
     * A hook called from the player's onPause callback.
     */
    protected void onPlayPaused() {

    }

    /**
     * A hook called from the player's onResume callback.
     */
    protected void onPlayResumed() {

    }

    protected boolean canAutoPlay() {
        return false;
    }

    /**
     * Pushes the body's video size into VideoUrlHelper. playVideo calls this after start, and
     * onExposed does the same for video bodies.
     */
    public void applyVideoSize() {
        if (entity != null && entity.getFeedBody() != null) {
            VideoUrlHelper.setVideoSize(((NormalFeedNewsBody) entity.getFeedBody()).videoSize);
        }
    }

    /**
     * The id the player currently holds; playVideo compares it with the entity's id to avoid
     * reloading the same video.
     */
    public String getVid() {
        return player != null ? player.getVid() : null;
    }

    /**
     * Starts looping playback of the entity's video id or URL. It returns false without starting
     * when there is no player, and returns false after stopping playback when the entity has no
     * id. A matching id is not set again, so the same video resumes instead of reloading.
     */
    public boolean playVideo() {
        if (player == null) {
            return false;
        }
        String currentVid = getVid();
        String newVid = null;
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            newVid = ((NormalFeedNewsBody) entity.getFeedBody()).getVidOrUrl();
        }

        if (TextUtils.isEmpty(newVid)) {
            stopPlayback();
            return false;
        }

        if (!TextUtils.equals(newVid, currentVid)) {
            player.setVid(newVid);
        }
        player.start();
        applyVideoSize();
        player.setLoopback(true);
        return true;
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Stops the player and hides the loading indicator; playVideo calls this when the entity has
     * no video id.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        loadingLine.setVisibility(View.GONE);
        loadingAnimation.cancel();
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Acts only when the hash code matches this holder's current media player, so a ready signal
     * from another player is ignored; 0 never matches.
     */
    public void onPlayerReady(int mediaPlayerHashCode) {
        if (mediaPlayerHashCode != 0 && player != null && player.getMediaPlayer() != null && player.getMediaPlayer().hashCode() == mediaPlayerHashCode) {
            onPlayStateChanged(true);
        }
    }

    /**
     * Enables seek-bar dragging and progress polling only while playWhenReady is true. The poll is
     * always stopped first, so repeated calls never stack subscriptions.
     */
    public void onPlayStateChanged(boolean playWhenReady) {
        if (playWhenReady) {
            // A saved position greater than zero is applied with seekTo once and then set to 0, so
            // later play-state changes do not jump back again.
            if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody && ((NormalFeedNewsBody) entity.getFeedBody()).currentPosition > 0
                    && player != null && player.getMediaPlayer() != null) {
                player.getMediaPlayer().seekTo((int) ((NormalFeedNewsBody) entity.getFeedBody()).currentPosition);
                ((NormalFeedNewsBody) entity.getFeedBody()).currentPosition = 0;
            }
        }
        if (seekBar != null) {
            seekBar.setTouch(playWhenReady);
        }
        stopProgressUpdate();
        if (playWhenReady) {
            startProgressUpdate();
        }
    }

    /**
     * Returns the body's download flag, or "" when the body is not a NormalFeedNewsBody;
     * showShareDialog offers direct download only when this is "1".
     */
    protected String getEnableDownload() {
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            return ((NormalFeedNewsBody) entity.getFeedBody()).enable_download;
        } else {
            return "";
        }
    }

    protected String getTitle() {
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            return ((NormalFeedNewsBody) entity.getFeedBody()).title;
        } else {
            return "";
        }
    }

    /**
     * 获取分享内容
     */
    protected String getShareContent() {
        return "";
    }

    /**
     * Default 0. showPermissionOptions treats 2 as not open and any other value as open.
     */
    protected int getVideoType() {
        return 0;
    }

    /**
     * Default "". Share reports, the like report, the complaint dialog and reportReadTopic all use
     * this id; reportReadTopic sends nothing while it stays empty.
     */
    protected String getVideoDocId() {
        return "";
    }

    protected String getReportSource() {
        return "";
    }

    protected String getReportExtra() {
        return "";
    }

    protected String getImgUrl() {
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            return ((NormalFeedNewsBody) entity.getFeedBody()).imgUrl;
        } else {
            return "";
        }
    }

    /**
     * The body's duration, passed as-is to the exchange download parameters; 0 without a
     * NormalFeedNewsBody.
     */
    protected long getDuration2() {
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            return ((NormalFeedNewsBody) entity.getFeedBody()).duration;
        } else {
            return 0;
        }
    }

    /**
     * Returns null without a ShortVideoFooter, while getPageScheme returns "" in the same case.
     */
    protected String getZoneGameId() {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        return footer != null ? footer.zoneGameId : null;
    }

    protected String getPageScheme() {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        return footer == null ? "" : footer.pageScheme;
    }

    private String getHotTitle() {
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            return ((NormalFeedNewsBody) entity.getFeedBody()).hotTitle;
        }
        return "";
    }

    private String getHotValueStr() {
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
            return ((NormalFeedNewsBody) entity.getFeedBody()).hotValueStr;
        }
        return "";
    }

    /**
     * True only when the author uuid is non-empty and equals the logged-in uuid; this chooses
     * between the owner and viewer actions in the share sheet and the visibility option.
     */
    protected boolean isOwnVideo() {
        String authorUuid = getAuthorUuid();
        return !TextUtils.isEmpty(authorUuid) && authorUuid.equals(AppContext.getUuid());
    }

    public T getEntity() {
        return entity;
    }

    public boolean isExposed() {
        return exposed;
    }

    /**
     * Idempotent: only the first call after onUnexposed sets the flag and, for video bodies,
     * applies the video size.
     */
    public void onExposed() {
        if (!exposed) {
            exposed = true;
            if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody) {
                if (((NormalFeedNewsBody) entity.getFeedBody()).isVideo()) {
                    VideoUrlHelper.setVideoSize(((NormalFeedNewsBody) entity.getFeedBody()).videoSize);
                }
            }
        }
    }

    /**
     * Besides the base class behavior, this hides the loading indicator so it does not keep
     * animating off-window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingLine.setVisibility(View.GONE);
        loadingAnimation.cancel();
    }

    @Override
    public void onExpose(Object data) {
        super.onExpose(data);
        // Only an explicit Boolean.FALSE payload triggers the list-style exposure report for this
        // entity; any other payload is handled only by the base class.
        if (Boolean.FALSE.equals(data) && itemView != null && entity != null && itemView.getContext() != null) {
            List<BaseShortVideoEntity> list = new ArrayList<>();
            list.add(entity);
            InfoExposeReporter.report(itemView.getContext(), list, false);
        }
    }

    /**
     * The reports run before the poll stops and while hasReportedAction is already cleared. They
     * read the player's played time, so they must run before the player is reset for another item.
     */
    public void onUnexposed() {
        if (exposed) {
            exposed = false;
        }
        hasReportedAction = false;
        reportPlayedTime();
        reportReadTopic();
        stopProgressUpdate();
        loadingLine.setVisibility(View.GONE);
        loadingAnimation.cancel();
    }

    /**
     * Requests the body's actionCallback URL with cookies when more than 10 s (10 000 ms) of the
     * current video were played, and reports the topic to VideoCenterReporter first. It only runs
     * when the player still holds this entity's vid.
     */
    protected void reportPlayedTime() {
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody && player != null && player.getMediaPlayer() != null) {
            final String vid = ((NormalFeedNewsBody) entity.getFeedBody()).vid;
            String actionCallback = ((NormalFeedNewsBody) entity.getFeedBody()).actionCallback;
            if (!TextUtils.isEmpty(actionCallback) && TextUtils.equals(vid, player.getVid())) {
                long playedTime = player.getMediaPlayer().getPlayedTime();
                Logger2.info(TAG, "playedTime: " + playedTime);
                // The threshold is strict: exactly 10 000 ms played does not report.
                if (playedTime > 10000L) {
                    final BaseShortVideoEntity.ShortVideoFooter footer = (entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                            (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
                    if (footer != null) {
                        VideoCenterReporter.reportTopic(footer.topicId, footer.zoneGameId);
                    }
                    HttpProtocolUtils.getWithCookies(actionCallback,
                            HttpHeaders.create(), (errorCode, result) -> {
                                Logger2.info(TAG, "reportVideoPlay errorCode:" + errorCode);
                                if (errorCode == HttpProtocol.ErrorCode.Succeeded) {
                                    try {
                                        Logger2.info(TAG, "reportVideoPlay result:" + result.asText(Charset.defaultCharset()));
                                    } catch (Exception e) {
                                        Logger2.logException(e);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Requests the videoReport callback URL once per exposure, when the action type is 1, the
     * player holds this entity's vid, and the played time passes elapsedTime seconds. For example,
     * elapsedTime 5 fires after more than 5000 ms.
     */
    protected void reportActionCallback() {
        if (hasReportedAction) {
            return;
        }
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody && player != null && player.getMediaPlayer() != null) {
            NormalFeedNewsBody.VideoReport videoReport = ((NormalFeedNewsBody) entity.getFeedBody()).videoReport;
            final String vid = ((NormalFeedNewsBody) entity.getFeedBody()).vid;
            String actionCallback = videoReport != null ? videoReport.actionCallback : null;
            int actionType = videoReport != null ? videoReport.actionType : -1;
            long elapsedTime = videoReport != null ? videoReport.elapsedTime : 0;
            if (actionType == 1 && !TextUtils.isEmpty(actionCallback) && TextUtils.equals(vid, player.getVid())
                    && player.getMediaPlayer().getPlayedTime() > elapsedTime * 1000) {
                Logger2.info(TAG, "reportActionCallback action: " + actionCallback);
                // The latch is set before the request is sent, so the next 20 ms tick cannot send
                // a second request while the first is in flight.
                hasReportedAction = true;
                HttpProtocolUtils.getWithCookies(actionCallback,
                        HttpHeaders.create(), (errorCode, result) -> {
                            Logger2.info(TAG, "reportActionCallback errorCode:" + errorCode);
                            if (errorCode == HttpProtocol.ErrorCode.Succeeded) {
                                try {
                                    Logger2.info(TAG, "reportActionCallback result:" + result.asText(Charset.defaultCharset()));
                                } catch (Exception e) {
                                    Logger2.logException(e);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds and shows the share sheet. It holds the share channels, a generate-image operation,
     * actions that depend on whether the viewer owns the video, and a recent-chat strip. It does
     * nothing when the footer is not a BigImgInfoEntityV2.Footer or has no share info.
     */
    public void showShareDialog() {
        final BigImgInfoEntityV2.ShareInfo shareInfo = (entity != null && entity.getFeedFooter() instanceof BigImgInfoEntityV2.Footer) ?
                ((BigImgInfoEntityV2.Footer) entity.getFeedFooter()).shareInfo : null;
        if (shareInfo == null) {
            return;
        }
        // Channel order is the order shown. The two in-app channels come first only when isValApp
        // is true, and zmTimeline is added last only when isZmApp is true.
        List<WGXShareChannel> channels = new ArrayList<>();
        if (AppConfig2.isValApp()) {
            channels.add(WGXShareChannel.valFriend);
            channels.add(WGXShareChannel.valChatRoom);
        }
        channels.add(WGXShareChannel.wxSession);
        channels.add(WGXShareChannel.wxTimeline);
        channels.add(WGXShareChannel.qqSession);
        channels.add(WGXShareChannel.qZone);
        // These report parameters are serialized to JSON for in-app shares and private chat
        // messages.
        final Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("content_type", ShareContentType.Video.getType());
        extraParams.put("content_id", getVideoDocId());

        if (AppConfig2.isZmApp()) {
            channels.add(WGXShareChannel.zmTimeline);
        }

        // Each channel tap fills a ShareData for that channel in fillShareContent; the share info
        // and report parameters are captured here.
        ShareDialogBuilder builder = new ShareDialogBuilder(itemView.getContext()).addChannels(channels,
                channel -> fillShareContent(shareInfo, extraParams, channel));
        builder.addOperations(Collections.singletonList(WGXShareOperation.generateImage),
                new OperationClickListener() {
                    @Override
                    public void onOperationClick(WGXShareOperation operation) {
                        if (operation == WGXShareOperation.generateImage) {
                            Properties properties = new SafeProperties();
                            properties.setProperty("category", "video");
                            MtaHelper.traceEvent("CreatePic", properties);

                            TopicDataBean dataBean = new TopicDataBean();
                            // The image page is opened only for a ShortVideoEntity with a
                            // NormalShortVideoBody; for other entities, only the event trace above
                            // is recorded.
                            if (entity instanceof ShortVideoEntity && entity.getFeedBody() instanceof ShortVideoEntity.NormalShortVideoBody) {
                                String nickName = ((ShortVideoEntity.NormalShortVideoBody) entity.getFeedBody()).nickName;
                                String headUrl = ((ShortVideoEntity.NormalShortVideoBody) entity.getFeedBody()).icon;
                                User user = new User();
                                user.communityInfo = new CommunityInfo();
                                user.communityInfo.name = nickName;
                                user.communityInfo.headUrl = headUrl;
                                dataBean.userInfo = user;
                                Logger2.info(TAG, "短视频分享中的用户信息，name = " + nickName + " , headUrl = " + headUrl);
                                dataBean.topic_title = ((ShortVideoEntity.NormalShortVideoBody) entity.getFeedBody()).title;
                                dataBean.topic_content = ((ShortVideoEntity.NormalShortVideoBody) entity.getFeedBody()).desc;
                                // Each topic's title becomes one label; the labels are set only
                                // when the topics list is non-empty, otherwise
                                // dataBean.topic_labels is not assigned here.
                                if (ObjectUtils.isNotEmpty(((ShortVideoEntity.NormalShortVideoBody) entity.getFeedBody()).topics)) {
                                    List<TopicLabelInfo> topicLabelInfos = new ArrayList<>();
                                    for (BigImgInfoEntityV2.Topic inBean : ((ShortVideoEntity.NormalShortVideoBody) entity.getFeedBody()).topics) {
                                        TopicLabelInfo item = new TopicLabelInfo();
                                        item.setLabelname(inBean.title);
                                        topicLabelInfos.add(item);
                                    }
                                    dataBean.topic_labels = topicLabelInfos;
                                }

                                TopicVideoInfo videoInfo = new TopicVideoInfo();
                                videoInfo.coverUrl = shareInfo.thumbUrl;

                                dataBean.parsed_videocontent = videoInfo;

                                if (itemView.getContext() != null) {
                                    TopicItemHelper.instance.openTopic(itemView.getContext(), dataBean, shareInfo.url, false);
                                }
                            }

                        }
                    }
                });

        // These values are read once and captured by the item lambdas below. The local named
        // topicId holds the zone game id.
        String videoDocId = getVideoDocId();
        String topicId = getZoneGameId();
        String videoId = getVid();
        String enableDownload = getEnableDownload();

        boolean isOwnVideo = isOwnVideo();
        if (isOwnVideo) {
            if (AppConfig2.isValApp()) {
                // 下载
                if (!TextUtils.isEmpty(videoDocId) && !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(videoId)) {
                    // Requires the doc id, zone game id and video id. startDownload accepts either
                    // a vid or a playable URL.
                    CustomShareItem shareItem = new CustomShareItem("", R.drawable.ic_short_video_download,
                            R.drawable.ic_short_video_download, item -> {
                        startDownload(videoId, videoDocId, topicId, item);
                    });
                    builder.addCustomItem(shareItem);
                }
            } else if (AppConfig2.isZmApp() && "1".equals(enableDownload)) {
                // Direct download needs enable_download "1" and a video id that is not a URL (one
                // not starting with "http"), because it downloads by vid only.
                if (!TextUtils.isEmpty(videoDocId) && !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(videoId)
                        && !(videoId.startsWith("http"))) {
                    CustomShareItem shareItem = new CustomShareItem("", R.drawable.ic_short_video_download,
                            R.drawable.ic_short_video_download, item -> {
                        startDirectDownload(videoId, videoDocId, topicId, item);
                    });
                    builder.addCustomItem(shareItem);
                }
            }
            // 复制链接
            if (!TextUtils.isEmpty(shareInfo.url)) {
                // Shown only when a share URL exists.
                CustomShareItem shareItem = new CustomShareItem("", R.drawable.ic_copy_content,
                        R.drawable.ic_copy_content, item -> {
                    copyShareUrl(shareInfo, item);
                });
                builder.addCustomItem(shareItem);
            }

            // The document id and zone game id are passed on to the confirmation dialog.
            CustomShareItem deleteItem = new CustomShareItem("", R.drawable.ic_delete_content,
                    R.drawable.ic_delete_content, item -> {
                confirmDelete(videoDocId, topicId, item);
            });
            builder.addCustomItem(deleteItem);

            // 设置公开
            CustomShareItem visibilityItem = new CustomShareItem("",
                    R.drawable.ic_content_visibility_mode, R.drawable.ic_content_visibility_mode,
                    item -> {
                        showVisibilityMenu(videoDocId, topicId, item);
                    });
            builder.addCustomItem(visibilityItem);

            // The data page entry needs both the video data permission and isZmApp.
            if (PublishPermissions.instance.hasVideoDataAccess() && AppConfig2.isZmApp()) {
                CustomShareItem customShareItem = new CustomShareItem("",
                        R.drawable.ic_video_data, R.drawable.ic_video_data,
                        item -> {
                            openAuthorCenter(item);
                        });
                builder.addCustomItem(customShareItem);
            }
        } else {
            // 不感兴趣
            CustomShareItem notIntersetItem = new CustomShareItem("",
                    R.drawable.ic_uninteresting_content, R.drawable.ic_uninteresting_content,
                    item -> {
                        reportUninterestedContent(videoDocId, item);
                    });
            builder.addCustomItem(notIntersetItem);

            // 屏蔽作者
            CustomShareItem disableAuthorItem = new CustomShareItem("",
                    R.drawable.ic_uninteresting_auth, R.drawable.ic_uninteresting_auth,
                    item -> {
                        blockAuthor(videoDocId, item);
                    });
            builder.addCustomItem(disableAuthorItem);
            // Admin options appear only when the admin permission list is non-empty; the same list
            // fills the options menu.
            if (!ObjectUtils.isEmpty(AdminPermissionManager.INSTANCE.getImmersiveVideos())) {
                CustomShareItem shareItem = new CustomShareItem("",
                        R.drawable.ic_content_visibility_mode, R.drawable.ic_content_visibility_mode,
                        item -> {
                            showPermissionMenu(videoDocId, topicId, item);
                        });
                builder.addCustomItem(shareItem);
            }
            // 投诉
            CustomShareItem complaintShareItem = new CustomShareItem("",
                    R.drawable.ic_complaint_content, R.drawable.ic_complaint_content,
                    item -> {
                        showComplaintDialog(videoDocId, item);
                    });
            builder.addCustomItem(complaintShareItem);
        }

        // 私信
        View sixinShareItem = ServiceLocator
                .getService(IChatUiService.class)
                .buildRecentChatView(itemView.getContext(), chatParam -> {
                    // Casts the entity to ShortVideoEntity and its footer to both footer types, so
                    // this strip assumes the entity is a ShortVideoEntity.
                    Logger2.info("RecentChatFragment", "chat param: " + chatParam.getSessionInfo());
                    ShortVideoEntity.NormalShortVideoBody body = ((ShortVideoEntity) entity).getFeedBody();
                    ShareMsg msg = new ShareMsg(shareInfo.title,
                            shareInfo.content,
                            shareInfo.thumbUrl,
                            shareInfo.url,
                            ((BigImgInfoEntityV2.Footer) entity.getFeedFooter()).pageScheme,
                            body.authorUuid,
                            ((BaseShortVideoEntity.ShortVideoFooter) ((ShortVideoEntity) entity).getFeedFooter()).topicId,
                            null,
                            body.hotTitle,
                            body.hotValueStr);
                    ServiceLocator.getService(IChatDataService.class)
                            .sendShareMessage(chatParam, msg, GsonUtils.toJson(extraParams));
                    // After sending, the share sheet is dismissed and the reference is dropped.
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                    return null;
                });
        builder.setBottomView(sixinShareItem);

        // The built sheet is stored before it is shown, so the chat callback above can reach it.
        shareDialog = builder.build();
        shareDialog.show();
        InfoExposeReporter.report(itemView.getContext(), entity, "13");
    }

    /**
     * Fills a ShareData with the common title, content and thumbnail plus a channel-specific
     * extra, then hands it to the channel handler. zmTimeline gets the page scheme and H5 URL, the
     * two in-app channels get the JSON from buildShareJson and sender info, and the rest get the
     * plain URL.
     */
    private void fillShareContent(BigImgInfoEntityV2.ShareInfo shareInfo, Map<String, Object> extraParams, WGXShareChannel channel) {
        ShareData shareData = new ShareData();
        shareData.title = shareInfo.title;
        shareData.content = shareInfo.content;
        shareData.thumbUrl = shareInfo.thumbUrl;
        if (channel == WGXShareChannel.zmTimeline) {
            ShareLinkInfo linkInfo = new ShareLinkInfo();
            linkInfo.qtUrl = ((BigImgInfoEntityV2.Footer) entity.getFeedFooter()).pageScheme;
            linkInfo.h5Url = shareInfo.url;
            shareData.extra = linkInfo;
        } else if (channel == WGXShareChannel.valChatRoom || channel == WGXShareChannel.valFriend) {
            final String shareJson = buildShareJson();
            MainRoleInfo roleInfo = GameRoleHelper.getMainRoleInfo(AppConfig2.getGameId());
            String uuid = (roleInfo == null) ? "" : roleInfo.getUuid();
            String nickName = (roleInfo == null) ? "" : roleInfo.getScene();
            shareData.sender = new ShareData.SenderInfo(uuid, nickName, AppConfig2.getAppId());
            shareData.reportExt = GsonUtils.toJson(extraParams);
            shareData.shareType = "topic";
            shareData.extra = shareJson;
        } else {
            TextExtra textExtra = new TextExtra();
            textExtra.url = shareInfo.url;
            shareData.extra = textExtra;
        }
        // Sharing and the share-action report happen only when a handler exists and the context is
        // an Activity; the exposure report below runs in every case.
        ShareHandler handler = ShareManager.getChannelHandler(channel);
        if (handler != null && itemView.getContext() instanceof Activity) {
            handler.share((Activity) itemView.getContext(), channel, shareData);
            ServiceLocator.getService(IReportShareActionServices.class)
                    .report(channel, ShareContentType.Video, getVideoDocId());
        }
        InfoExposeReporter.report(itemView.getContext(), entity, "13");
    }

    /**
     * The area argument is the video id or a playable URL. A value starting with "http" gives
     * download type 2, using exchange parameters and keyed by docId. Anything else, including
     * empty, gives type 1, using doc parameters and keyed by the value itself. The item argument
     * is not used.
     */
    private void startDownload(String area, final String docId, final String zoneGameId, CustomShareItem item) {
        final int downloadType = TextUtils.isEmpty(area) || !area.startsWith("http") ? 1 : 2;
        ParamsProvider paramsProvider;
        if (downloadType == 1) {
            paramsProvider = new DocParamsBuilder()
                    .setVid(area)
                    .setDocId(docId)
                    .setSourceGameZone(zoneGameId);
        } else {
            // The exchange title falls back to getShareContent when the body title is empty.
            String exchangetitle = !TextUtils.isEmpty(getTitle()) ? getTitle() : getShareContent();
            paramsProvider = new ExchangeParamsBuilder()
                    .setPlayUrl(area)
                    .setType("1")
                    .setTitle(exchangetitle)
                    .setCoverUrl(getImgUrl())
                    .setDuration(getDuration2());
        }
        String uniqueKey = downloadType == 2 ? docId : area;
        ServiceLocator.getService(IDownloadCenterService.class).downloadVideo(uniqueKey, new VideoDownloadParams(downloadType, paramsProvider), false);
        MtaHelper.traceEvent("my_vediodownload_click");
    }

    /**
     * Always uses download type 1, keyed by the video id; the caller has already excluded URL
     * values.
     */
    private static void startDirectDownload(String videoId, final String docId, final String zoneGameId, CustomShareItem item) {
        ParamsProvider paramsProvider = new DocParamsBuilder()
                .setVid(videoId)
                .setDocId(docId)
                .setSourceGameZone(zoneGameId);
        ServiceLocator.getService(IDownloadCenterService.class).downloadVideo(videoId, new VideoDownloadParams(1, paramsProvider), false);
        MtaHelper.traceEvent("my_vediodownload_click");
    }

    private static void copyShareUrl(BigImgInfoEntityV2.ShareInfo shareInfo, CustomShareItem item) {
        ClipboardUtils.copyText(shareInfo.url);
        ToastUtil.show("");
    }

    /**
     * The first argument is the document id and the second the zone game id, as passed from
     * showShareDialog; deletion runs only from the dialog callback.
     */
    private void confirmDelete(final String topicId, final String zoneGameId, CustomShareItem item) {
        DialogUtil.showConfirmDialog(itemView.getContext(), "", "", (dialog, which) -> deleteVideo(topicId, zoneGameId, dialog, which));
    }

    private void deleteVideo(final String topicId, final String zoneGameId, DialogInterface dialog, int which) {
        // Any button other than the positive one ends here without deleting.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }

        // Both ids are required; when either is empty, confirming does nothing.
        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(zoneGameId)) {
            final QTProgressDialog loading = new QTProgressDialog(itemView.getContext());
            loading.setMessage("");
            new DeleteVideoRequest(topicId, zoneGameId).post(itemView.getContext(), new ProtocolCallback() {
                @Override
                public void onSuccess(Object integer, boolean b) {
                    onDeleteResult((Integer) integer, b);
                }

                // On success, the DeleteVideoEvent lets listeners remove the item. The doc is also
                // marked as uninterested in FeedbackManager, which the viewer actions below use
                // too.
                public void onDeleteResult(Integer result, boolean fromCache) {
                    loading.dismiss();
                    ToastUtil.show("");
                    EventCenter.getInstance().post(new DeleteVideoEvent(topicId));
                    FeedbackManager.getInstance().addUninterestedDoc(topicId);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    loading.dismiss();
                    ToastUtil.show("");
                }
            });
        }
    }

    /**
     * The item argument is not used; the owner and admin menus share showPermissionOptions.
     */
    private void showVisibilityMenu(final String topicId, final String zoneGameId, CustomShareItem item) {
        showPermissionOptions(topicId, zoneGameId);
    }

    /**
     * Hides the item right away through DeleteVideoEvent and records the doc as uninterested; no
     * request is sent from this method.
     */
    private static void reportUninterestedContent(final String topicId, CustomShareItem item) {
        ToastUtil.show("");
        EventCenter.getInstance().post(new DeleteVideoEvent(topicId));
        FeedbackManager.getInstance().addUninterestedDoc(topicId);
    }

    /**
     * Removes the current item and records the author as blocked, but only when an author uuid
     * exists; other videos by the same author are not removed here.
     */
    private void blockAuthor(final String topicId, CustomShareItem item) {
        ToastUtil.show("");
        EventCenter.getInstance().post(new DeleteVideoEvent(topicId));

        String uuid = getAuthorUuid();
        if (!TextUtils.isEmpty(uuid)) {
            FeedbackManager.getInstance().addBlockedAuthor(uuid);
        }
    }

    private void showPermissionMenu(final String topicId, final String zoneGameId, CustomShareItem item) {
        showPermissionOptions(topicId, zoneGameId);
    }

    private void openAuthorCenter(CustomShareItem item) {
        String url = "https://author-center.example/page/main/index.html#/single-analysis";
        ActivityRouteManager.getInstance().jump(itemView.getContext(), url);
    }

    /**
     * Opens the complaint dialog with the title, doc id, author and report fields. A submitted
     * complaint removes the item locally through DeleteVideoEvent.
     */
    private void showComplaintDialog(final String topicId, CustomShareItem item) {
        new ComplaintContentDialog(itemView.getContext()).setData(
                getTitle(),
                getVideoDocId(),
                getAuthorUuid(),
                getReportExtra(),
                getReportSource()
        ).setOnComplaintListener(new ComplaintContentDialog.OnComplaintListener() {
            @Override
            public void onComplaint(List<String> selInfoList) {
                EventCenter.getInstance().post(new DeleteVideoEvent(topicId));
                ToastUtil.show("");
            }
        }).show();
    }

    /**
     * Builds a list menu in which an owner sees one visibility toggle first, followed by one entry
     * per admin permission title. onPermissionItemSelected maps a tapped position back to this
     * order.
     */
    private void showPermissionOptions(final String topicId, final String zoneGameId) {
        final List<String> options = new ArrayList<>();
        final boolean isOwnVideo = isOwnVideo();
        int permissionType = getVideoType();
        // A video type of 2 means the video is not open, so the toggle offers to make it public;
        // any other type offers to restrict it.
        final boolean openEnable = permissionType != 2;
        if (isOwnVideo) {
            options.add(openEnable ? "将视频设置为仅自己可见" : "将视频设置为公开");
        }

        final List<PermissionBaseInfo> permissionBaseInfoList = AdminPermissionManager.INSTANCE.getImmersiveVideos();
        if (!ObjectUtils.isEmpty(permissionBaseInfoList)) {
            for (PermissionBaseInfo info : permissionBaseInfoList) {
                if (info != null) {
                    options.add(info.getTitle());
                } else {
                    // A single null entry in the admin list aborts the whole menu, so nothing is
                    // shown.
                    return;
                }
            }
        }

        DialogUtil.showListDialog(itemView.getContext(), "", options.toArray(new String[]{}), (parent, view, position, id) -> onPermissionItemSelected(isOwnVideo, topicId, zoneGameId, openEnable, permissionBaseInfoList, parent, view, position, id));
    }

    /**
     * Position 0 for an owner is the visibility toggle. Otherwise the owner offset is removed and
     * the admin entry at that index runs; for example, an owner tapping position 2 runs list entry
     * 1. Out-of-range positions and entries without an action are ignored.
     */
    private void onPermissionItemSelected(final boolean isOwnVideo, final String docId, final String zoneGameId,
                                          final boolean open, final List<PermissionBaseInfo> list,
                                          AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && isOwnVideo) {
            setVideoVisibility(docId, zoneGameId, open);
        } else {
            if (isOwnVideo) {
                position--;
            }
            PermissionBaseInfo info = list != null && position >= 0 && position < list.size() ? list.get(position) : null;
            if (info != null && !TextUtils.isEmpty(info.getAction())) {
                callAdminUrl(info.getAction(), docId, zoneGameId);
            }
        }
    }

    /**
     * Sends the visibility change with the flag !open. On success, it posts both a typed
     * VideoVisibilityEvent and a bundle event named "on_video_visibility_mode_changed" for other
     * listeners. Nothing is sent when either id is empty.
     */
    private void setVideoVisibility(final String topicId, final String zoneGameId, final boolean open) {

        if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(zoneGameId)) {
            final QTProgressDialog loading = new QTProgressDialog(itemView.getContext());
            loading.setMessage("");
            new VideoVisibilityRequest(topicId, zoneGameId, !open).post(itemView.getContext(), new ProtocolCallback() {
                @Override
                public void onSuccess(Object integer, boolean b) {
                    onVisibilityResult((Integer) integer, b);
                }

                public void onVisibilityResult(Integer result, boolean fromCache) {
                    loading.hide();
                    ToastUtil.show("");

                    // Without a server value, the result falls back to 2 when the video was open
                    // and 1 otherwise, matching the type value of 2 read in showPermissionOptions.
                    result = result != null ? result : (open ? 2 : 1);
                    EventCenter.getInstance().post(new VideoVisibilityEvent(topicId, result));

                    Bundle bundle = new Bundle();
                    bundle.putString("bundleName", "WGMyVideoList");
                    bundle.putString("docid", topicId);
                    bundle.putString("review_status", String.valueOf(result));
                    EventCenter.getInstance().post("on_video_visibility_mode_changed", bundle);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    loading.hide();
                    ToastUtil.show("");
                }
            });
        }
    }

    /**
     * Replaces the $DOCID$ and $GAMEID$ placeholders in the admin action URL, resolves it through
     * AppConfig2, and sends a GET with cookies. An empty URL sends nothing.
     */
    private void callAdminUrl(String url, final String docId, final String zoneGameId) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("$DOCID$")) {
                url = url.replace("$DOCID$", docId);
            }
            final String finalUrl = AppConfig2.resolveUrl(url.contains("$GAMEID$") ? url.replace("$GAMEID$", zoneGameId) : url);
            HttpProtocolUtils.getWithCookies(finalUrl,
                    HttpHeaders.create(),
                    (errorCode, result) -> onAdminOptionResult(finalUrl, docId, errorCode, result));
        }
    }

    /**
     * Parses a successful body as a PermissionResult. Code 0 shows the success toast; otherwise it
     * shows the server message, or a default toast when the message is empty. The URL, doc id and
     * raw body are logged at error level for every outcome.
     */
    private void onAdminOptionResult(final String finalUrl, final String docId, HttpProtocol.ErrorCode errorCode, HttpProtocol.Response result) {
        String str = null;
        if (errorCode == HttpProtocol.ErrorCode.Succeeded) {
            try {
                str = result.asText(Charset.defaultCharset());
                // A parse failure is caught below and logged, and no toast is shown.
                final PermissionResult permissionResult = GsonUtils.fromJson(str, PermissionResult.class);
                if (permissionResult != null) {
                    ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                        public void run() {
                            if (permissionResult.getCode() == 0) {
                                ToastUtil.show("");
                            } else {
                                String msg = permissionResult.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.show(msg);
                                } else {
                                    ToastUtil.show("");
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        Logger2.error(TAG, "adminOption errorCode:" + errorCode + ", finalUrl:" + finalUrl
                + "," + "docId" + ":" + docId + "," + "result" + ":" + str);
    }

    /**
     * Builds the JSON payload for in-app shares. Title and content are converted from HTML to
     * text, the page scheme fills both "url" and "intent_ext", and each missing field becomes "".
     * Any exception yields "" instead of partial JSON.
     */
    private String buildShareJson() {
        JSONObject object = new JSONObject();

        String title = getTitle();
        String content = getShareContent();
        String imageUrl = getImgUrl();
        String uuid = getAuthorUuid();
        String topicId = getVideoDocId();
        String intent = getPageScheme();

        try {
            String value = "";
            if (!TextUtils.isEmpty(title)) {
                value = new HtmlTextConverter(title).convert().toString();
            }
            object.put("title", value);

            value = "";
            if (!TextUtils.isEmpty(content)) {
                value = new HtmlTextConverter(content).convert().toString();
            }
            object.put("content", value);

            value = "";
            if (!TextUtils.isEmpty(imageUrl)) {
                value = imageUrl;
            }
            object.put("thumb_url", value);

            value = "";
            if (!TextUtils.isEmpty(intent)) {
                value = intent;
            }
            object.put("url", value);

            value = "";
            if (!TextUtils.isEmpty(intent)) {
                value = intent;
            }
            object.put("intent_ext", value);

            value = "";
            if (!TextUtils.isEmpty(uuid)) {
                value = uuid;
            }
            object.put("uuid", value);

            value = "";
            if (!TextUtils.isEmpty(topicId)) {
                value = topicId;
            }
            object.put("topic_id", value);

            object.put("type", "video");

            object.put("hotTitle", getHotTitle());
            object.put("hotValue", getHotValueStr());

        } catch (Exception e) {
            Logger2.logException(e);
            return "";
        }

        return object.toString();
    }

    /**
     * Implemented by the owner of this holder to retry playback after the player reports an error.
     */
    public interface PlayRetryListener {
        void onRetry();
    }

    /**
     * When the unexposed video played for more than 1000 ms of the current vid, a read request is
     * sent for the doc id. Every unexposed video not owned by the viewer counts as a community
     * view, whether or not it played. An empty doc id skips both.
     */
    private void reportReadTopic() {
        String docId = getVideoDocId();
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (entity != null && entity.getFeedBody() instanceof NormalFeedNewsBody && player != null && player.getMediaPlayer() != null) {
            final String vid = ((NormalFeedNewsBody) entity.getFeedBody()).vid;
            if (!TextUtils.isEmpty(vid) && TextUtils.equals(vid, player.getVid())) {
                long playedTime = player.getMediaPlayer().getPlayedTime();
                if (playedTime > 1000) {
                    new ReadTopicProtocol(docId).post(new ProtocolCallback() {
                        @Override
                        public void onSuccess(Object o, boolean b) {
                            onReadTopicResult((ReadTopicResult) o, b);
                        }

                        public void onReadTopicResult(ReadTopicResult result,
                                                      boolean fromCache) {
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                        }
                    });
                }
            }
        }
        if (!isOwnVideo()) {
            CommunityReport.getInstance().reportView();
        }
    }

    @Subscribe
    public void onNewCommentPublishedEvent(CommentPublishedEvent event) {
        String topicId = getTopicId();
        // Acts only for a comment published on this holder's topic.
        if (itemView == null || TextUtils.isEmpty(topicId) || !TextUtils.equals(topicId, event.targetId)) {
            return;
        }
        Properties properties = new Properties();
        properties.put("commentid", topicId + "");
        InfoExposeReporter.report(itemView.getContext(), entity, "22");
    }

    /**
     * Takes like counts broadcast by other holders for the same topic. Events tagged with this
     * holder's own hash code came from its own switchPraise and are skipped, because the local
     * state is already updated; negative counts are ignored.
     */
    @Subscribe
    public void onZanInfoUpdate(ZanInfoUpdateEvent event) {
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (event != null && footer != null
                && TextUtils.equals(footer.topicId, event.getTopicId()) && event.getNum() >= 0) {
            if (!TextUtils.equals(event.getTag(), hashCode() + "")) {
                footer.setPraiseCount(event.getNum());
                footer.setPraised(event.isLiked());

                refreshPraiseViews();
            }
        }
    }

    /**
     * A new comment on this topic increments the footer count and redraws the counter; comments
     * for other topics are ignored.
     */
    @Subscribe
    public void onCommentCommit(CommentCommitEvent event) {
        if (!TextUtils.equals(getTopicId(), event.getComment().topicId)) {
            return;
        }
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (footer == null) {
            return;
        }
        footer.commentCount++;
        refreshCommentCount();
    }

    @Subscribe
    public void onCommentDelete(DeleteCommentSuccessEvent event) {
        if (!TextUtils.equals(getTopicId(), event.getComment().topicId)) {
            return;
        }
        BaseShortVideoEntity.ShortVideoFooter footer = (entity != null && entity.getFeedFooter() instanceof BaseShortVideoEntity.ShortVideoFooter) ?
                (BaseShortVideoEntity.ShortVideoFooter) entity.getFeedFooter() : null;
        if (footer == null) {
            return;
        }
        // A deleted comment decrements the count. setCommentCount shows blank for any result below
        // 1, so a count that drops below zero still displays as empty.
        footer.commentCount--;
        refreshCommentCount();
    }
}
