/*
 * Builds the like and comment input bar for one news topic and keeps its like count, like state,
 * favourite state and comment count in step with the server and with other views. Arguments are
 * read in onCreate; the banner is built in onCreateView only when a topic id is present; the view
 * model then loads the like state and comment count in onViewCreated. Results reach the banner
 * through LiveData observers, while like clicks, favourite syncs and like updates from other
 * instances arrive through EventCenter handlers. commentInputBanner can stay null, so most paths
 * that touch it check for null first.
 */
package com.tencent.mlol.comment.entry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.kit.eventcenter.TopicSubscribe;
import com.tencent.mlol.comment.CommentParam;
import com.tencent.mlol.comment.CommentParamBuilder;
import com.tencent.mlol.comment.CommentStateListener;
import com.tencent.mlol.comment.event.ZanInfoUpdateEvent;
import com.tencent.mlol.comment.protocol.UserLikeCheckRsp;
import com.tencent.mlol.agame.map.protocol.UserLikeProtocol;
import com.tencent.mlol.agame.map.protocol.UserLikeResult;
import com.tencent.mlol.favor.api.NewsFavorSyncEvent;
import com.tencent.wegame.comment.CommentNumViewModel;
import com.tencent.wegame.comment.utils.CountFormatter;
import com.tencent.wegame.comment.view.CommentInputBannerView;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 点赞+评论输入区域
 **/
public class SimpleNewsCommentFragment extends FragmentEx {

    // 关键字
    public static String topicIdKey = "topicId";
    public static String topicUuidKey = "topicUuid";
    public static String appIdKey = "app_id";
    public static String businessTypeKey = "businessType";
    public static String showCountKey = "showCount";
    public static String customBtnsKey = "customBtns";
    /**
     * These two flags are passed around as strings, not booleans; only the exact value "1" turns
     * the share area on.
     */
    public static String commentInputEnabledKey = "is_enable_comment_input";
    public static String commentShareEnabledKey = "is_enable_comment_share";
    public static String commentSceneKey = "comment_scene";


    // UI相关
    private FrameLayout container;
    private CommentInputBannerView commentInputBanner;

    // 参数相关
    private String topicId;
    private int appId;
    private String topicUuid;
    /**
     * Holds 1 only when there is no argument bundle; a bundle without this key gives 0 from
     * Bundle.getInt.
     */
    private int businessType = 1;
    private boolean showCount = true;
    private boolean zanEnabled = true; //始终为true
    private String customBtns;
    private String inputEnabled;
    private String shareEnabled;
    private String commentScene;

    // 评论、页面数据
    private boolean favored;
    /**
     * Latest known comment count, kept even while no banner exists, so the runnable posted in
     * onCreateView can apply it later.
     */
    private int commentNum = 0;
    private int bannerStyle = 0;
    private boolean favorAreaState = false;
    /**
     * Set from the like-state check in updateLikeState and read by onZanSwitch to refuse a like
     * after a dislike.
     */
    private UserLikeCheckRsp userLikeState = null; // 当前用户的点赞状态
    private CommentParam commentParam;
    private NewsCommentViewModel commentViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With a null bundle every field gets the fallback written here, but with a bundle that
        // lacks a key Bundle.getString returns null, so topicId can be null as well as empty.
        topicId = bundle == null ? "" : bundle.getString(topicIdKey);
        appId = bundle == null ? 0 : bundle.getInt(appIdKey);
        topicUuid = bundle == null ? "" : bundle.getString(topicUuidKey);
        businessType = bundle == null ? 1 : bundle.getInt(businessTypeKey);
        showCount = bundle == null || bundle.getBoolean(showCountKey, true);
        customBtns = bundle == null ? "" : bundle.getString(customBtnsKey);
        inputEnabled = bundle == null ? "" : bundle.getString(commentInputEnabledKey);
        // The "1" default applies only when the bundle exists and lacks the key; with no bundle
        // the value is "", so the share area ends up off.
        shareEnabled = bundle == null ? "" : bundle.getString(commentShareEnabledKey, "1");
        commentScene = bundle == null ? "" : bundle.getString(commentSceneKey);
        // Registration lets the annotated handlers below receive posted and published events;
        // onDestroy unregisters so a destroyed fragment gets no more events.
        EventCenter.getInstance().register((Object) this);
        commentParam = new CommentParamBuilder()
                .setTargetId(appId)
                .setTargetId(topicId)
                .setTitle(topicUuid)
                .build();
        commentViewModel = getViewModel(NewsCommentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // -2 is WRAP_CONTENT, so the container takes the banner's size, or collapses when no
        // banner is added.
        this.container = new FrameLayout(getContext());
        this.container.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        // With no topic id the banner is never created, so every later banner update must allow
        // for a null field.
        if (!TextUtils.isEmpty(topicId)) {
            commentInputBanner = new CommentInputBannerView(getContext(), bannerStyle);
            commentInputBanner.setCommentScene(commentScene);
            commentInputBanner.setTopicId(appId, topicId, topicUuid, showCount);
            commentInputBanner.setShowJkView(customBtns);
            commentInputBanner.setIsEnableCommentInput(inputEnabled);
            commentInputBanner.setShareAreaState(StringUtils.equals(shareEnabled, "1"));
            commentInputBanner.setEventListener(new CommentStateListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {

                }

                @Override
                public void onEnableChanged(boolean enable) {
                }
            });
            commentInputBanner.setFavorAreaState(favorAreaState);
            commentInputBanner.setFavor(favored);
            this.container.addView(commentInputBanner);
            // banner初始化完成后设置评论数
            commentInputBanner.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs, so a count stored by
                    // updateCommentNum before this point is not lost.
                    commentInputBanner.setCommentNum(commentNum);
                }
            });
        }
        // This view model is scoped to the activity and observed with the activity as owner, so
        // counts set by other parts of the same activity reach this fragment even after its view
        // is gone.
        new ViewModelProvider(getActivity()).get(CommentNumViewModel.class).getCommentNum().observe(getActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer newCommentNum) {
                updateCommentNum(newCommentNum);
            }
        });

        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The like-state result flows into updateLikeState and the count into onCommentNumChanged;
        // both are observed with the view lifecycle owner, so they stop when the view is
        // destroyed.
        commentViewModel.init(commentParam);
        commentViewModel.checkUserLike(businessType, topicId);
        commentViewModel.getLikeState().observe(getViewLifecycleOwner(), this::updateLikeState);
        commentViewModel.loadCommentNum(commentParam);
        commentViewModel.getCommentNum().observe(getViewLifecycleOwner(), this::onCommentNumChanged);
    }

    private void onCommentNumChanged(Integer newCommentNum) {
        Logger2.debug(TAG, "getCommentNum onChanged: " + newCommentNum);
        updateCommentNum(newCommentNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }



    /**
     * Reached from both the activity-scoped and the fragment-scoped count observers; the value is
     * cached first so a banner created later still shows it.
     */
    public void updateCommentNum(int count) {
        if (commentInputBanner != null) {
            commentInputBanner.setCommentNum(count);
        }
        commentNum = count;
    }

    // 收藏状态同步
    @Subscribe
    public void onNewsFavorSyncEvent(NewsFavorSyncEvent event) {
        // Ignores sync events for other topics; a matching event is republished under
        // "news_favor_change" with topic_id and is_favor for topic-based subscribers.
        if (event.topicId != null && event.topicId.equals(topicId)) {
            favored = event.favor;
            Map<String, Object> param = new HashMap<>();
            param.put("topic_id", topicId);
            param.put("is_favor", Boolean.valueOf(favored));
            EventCenter.getInstance().publish("news_favor_change", (Map<String, Object>) param);
            if (commentInputBanner != null) {
                commentInputBanner.setFavor(favored);
            }
        }
    }

    @TopicSubscribe(topic = "news_zan_click")
    public void onZanSwitch(Map<String, Object> param) {
        if(!zanEnabled){
            return;
        }

        if (param != null && param.containsKey("topic_id")) {
            Object tag = param.get("event_tag");
            // A String event_tag that differs from the context's hashCode text marks the click as
            // meant for another screen. For example, tag "123" with a context hash of 456 returns
            // here; a missing or non-String tag passes.
            boolean disForCurrentTarget = getContext() != null && tag instanceof String && !TextUtils.equals((String) tag, getContext().hashCode() + "");
            if (disForCurrentTarget) {
                return;
            }
            if (userLikeState != null) {
                // A stored dislike status blocks liking: a toast is shown and no request is sent.
                if (userLikeState.getStatus() == ELikeStatus.UN_LIKE.getValue()) {
                    ToastUtil.show("你已踩过，不能再赞了哦");
                    return;
                }
            }
            boolean isZanSwitchOpen = param.containsKey("change_type") && ((boolean) param.get("change_type"));
            // The click must name this fragment's own, non-empty topic.
            if (TextUtils.isEmpty(topicId)
                    || !topicId.equals(param.get("topic_id"))) {
                return;
            }
            boolean likeFlag;
            // A non-Boolean or missing change_type counts as an unlike request.
            if (param.get("change_type") instanceof Boolean) {
                likeFlag = (boolean) param.get("change_type");
            } else {
                likeFlag = false;
            }
            if (likeFlag) {
                // likeFlag is true only when change_type is Boolean true, which also makes
                // isZanSwitchOpen true, so this branch sends LIKE.
                ELikeStatus status = isZanSwitchOpen ? ELikeStatus.LIKE : ELikeStatus.UN_OPERATOR;
                new UserLikeProtocol(businessType, topicId, status.getValue(), "").post(new BaseProtocol.ProtocolCallback<UserLikeResult>() {
                    @Override
                    public void onSuccess(UserLikeResult data, boolean noCache) {
                        Logger2.info(TAG, "点击zan的返回内容：" + data);
                        String zanStr = CountFormatter.format(data.getNum());
                        commentInputBanner.setZanNum(zanStr);
                        Map<String, Object> params = new HashMap<>();
                        params.put("topicId", topicId);
                        params.put("isLiked", "1");
                        // Negative counts are shown but not broadcast.
                        if (data.getNum() >= 0) {
                            EventCenter.getInstance().post(new ZanInfoUpdateEvent(topicId, data.getNum(), true, "" + SimpleNewsCommentFragment.this.hashCode()));
                        }
                    }

                    @Override
                    public void onFail(int getStateCode, String getErrorMsg) {
                        Logger2.error(TAG, "like onQueryEnd " + "getStateCode:" + getStateCode + " getErrorMsg:" + getErrorMsg);
                    }
                });
            } else {
                new UserLikeProtocol(businessType, topicId, ELikeStatus.UN_OPERATOR.getValue(), "").post(new BaseProtocol.ProtocolCallback<UserLikeResult>() {
                    @Override
                    public void onSuccess(UserLikeResult data, boolean noCache) {
                        String zanStr = CountFormatter.format(data.getNum());
                        commentInputBanner.setZanNum(zanStr);
                        commentInputBanner.setZanStatus(false);
                        Map<String, Object> params = new HashMap<>();
                        params.put("topicId", topicId);
                        params.put("isLiked", "0");
                        if (data.getNum() >= 0) {
                            EventCenter.getInstance().post(new ZanInfoUpdateEvent(topicId, data.getNum(), true, "" + SimpleNewsCommentFragment.this.hashCode()));
                        }

                    }

                    @Override
                    public void onFail(int getStateCode, String getErrorMsg) {
                        Logger2.error(TAG, "like onQueryEnd " + "getStateCode:" + getStateCode + " getErrorMsg:" + getErrorMsg);

                    }
                });
            }
        }
    }

    // 数据更新回调
    @Subscribe
    public void onZanInfoUpdate(ZanInfoUpdateEvent event) {
        if (event == null) {
            return;
        }
        // Applies updates only for the same topic with a count of zero or more, and skips events
        // tagged with this fragment's own hashCode, which it has already shown.
        if (TextUtils.equals(topicId, event.getTopicId()) && event.getNum() >= 0 && !TextUtils.equals(event.getTag(), hashCode() + "")) {
            if (commentInputBanner != null) {
                boolean zanState = event.isLiked();
                commentInputBanner.setZanStatus(zanState);
                String zanStr = CountFormatter.format(event.getNum());
                commentInputBanner.setZanNum(zanStr);
            }
        }
    }

    /**
     * Receives the view model's like-check result; the response is cached for the dislike guard in
     * onZanSwitch.
     */
    private void updateLikeState(UserLikeCheckRsp rsp) {
        if (rsp == null) {
            return;
        }
        userLikeState = rsp;
        // Only the LIKE status lights the icon; an unliked or disliked state both show as not
        // liked.
        boolean zanState = rsp.getStatus() == ELikeStatus.LIKE.getValue();
        commentInputBanner.setZanStatus(zanState);
        // A count of zero shows the default praise tip instead of "0", yet the zero count is still
        // broadcast below because the broadcast only needs the count to be zero or more.
        if (rsp.getLikeNum() > 0) {
            String zanStr = CountFormatter.format(rsp.getLikeNum());
            commentInputBanner.setZanNum(zanStr);
        } else {
            commentInputBanner.setPraiseDefaultTip();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("topicId", topicId);
        param.put("isLiked", zanState ? "1" : "0");
        EventCenter.getInstance().publish("like_state_update", param);
        if (rsp.getLikeNum() >= 0) {
            EventCenter.getInstance().post(new ZanInfoUpdateEvent(topicId, rsp.getLikeNum(), zanState, hashCode() + ""));
        }
    }
}
