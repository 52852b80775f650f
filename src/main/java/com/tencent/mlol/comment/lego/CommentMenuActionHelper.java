/*
 * Static helpers run the actions offered on a comment's menu: replying, copying text, moving a
 * comment out, reporting, blacklisting the author and creating a share image. Each takes a context
 * and a CommentEntity, looks up app services through ServiceLocator, and either opens a page
 * through ActivityRouteManager or calls a service. Success of an action is announced by posting an
 * event on EventCenter so list screens can update. No state is held between calls.
 */
package com.tencent.mlol.comment.lego;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.common.log.Logger2;
import com.tencent.richtext.HtmlTextConverter;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.lol.report.BeaconHelper;
import com.tencent.mlol.clipboardparse.api.IClipboardParseService;
import com.tencent.mlol.comment.CommentParam;
import com.tencent.mlol.comment.CommentParamBuilder;
import com.tencent.mlol.comment.CommentRouter;
import com.tencent.mlol.comment.ReplyCommentEntity;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.sns.ISnsDataService;
import com.tencent.mlol.sns.IUGCReportService;
import com.tencent.mlol.sns.ReportDialogListener;
import com.tencent.mlol.sns.ReportParams;
import com.tencent.profile.user.UserInfoLoader;
import com.tencent.profile.user.entity.CommunityInfo;
import com.tencent.profile.user.entity.IUserProfileService;
import com.tencent.profile.user.entity.User;
import com.tencent.wegame.comment.defaultimpl.CommentActionHandler;
import com.tencent.wegame.comment.model.BlackUserSuccEvent;
import com.tencent.wegame.comment.model.MoveOutCommentSuccEvent;
import com.tencent.wegame.common.mta.MtaHelper;
import com.tencent.wegame.common.mta.SafeProperties;
import com.tencent.wegamex.service.ServiceLocator;
import com.tencent.wgx.utils.toast.ToastUtil;
import com.tencent.wgx.utils.dialog.DialogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kotlin.Unit;

public class CommentMenuActionHelper {

    /**
     * The two branches build the same CommentParam and differ only in the target passed to
     * setProtocolType and setTopicUserId. When the entity is a ReplyCommentEntity with a parent,
     * the parent comment's id and uuid are used; otherwise the comment's own.
     */
    public static void openReply(Context context, CommentEntity commentEntity) {
        if (commentEntity instanceof ReplyCommentEntity && ((ReplyCommentEntity) commentEntity).parentComment != null) {
            // The nickname comes from whatever the profile LiveData currently holds; if the
            // profile is not loaded yet it stays null and null is passed to setReportData.
            User user = ServiceLocator.getService(IUserProfileService.class).getUserLiveData(commentEntity.commentUuid).getValue();
            String nickName = null;
            if (user != null && user.communityInfo != null) {
                nickName = user.communityInfo.name;
            }
            // 回复的回复
            CommentParam commentParam = new CommentParamBuilder()
                    .setTargetId(commentEntity.appId)
                    .setTargetId(commentEntity.topicId)
                    .setTitle(commentEntity.authorUuid)
                    .setTopicDataJson(commentEntity.commentId)
                    .setReportData(nickName)
                    .setConfigKey(commentEntity.commentUuid)
                    .setHeaderKey(commentEntity.getContent())
                    .setProtocolType(((ReplyCommentEntity) commentEntity).parentComment.commentId)//被回复的评论id
                    .setTopicUserId(((ReplyCommentEntity) commentEntity).parentComment.commentUuid)//被回复的评论的uuid
                    .setHideTopic(commentEntity.commentItem != null ? commentEntity.commentItem.bo : null)
                    .setListKey(commentEntity.commentItem != null ? commentEntity.commentItem.playerId : null)
                    .build();
            Bundle bundle = new Bundle();
            bundle.putSerializable("commentParam", commentParam);
            // The context is cast to Activity, so this must be called with an Activity context;
            // 10001 is the request code that the calling activity receives back with the reply
            // page's result.
            ActivityRouteManager.getInstance().jumpForResult((Activity) context, "valpage://info_reply", bundle, 10001);
        } else {
            // 评论的回复
            User user = ServiceLocator.getService(IUserProfileService.class).getUserLiveData(commentEntity.commentUuid).getValue();
            String nickName = null;
            if(user!=null && user.communityInfo!=null){
                nickName = user.communityInfo.name;
            }
            CommentParam commentParam = new CommentParamBuilder()
                    .setTargetId(commentEntity.appId)
                    .setTargetId(commentEntity.topicId)
                    .setTitle(commentEntity.authorUuid)
                    .setTopicDataJson(commentEntity.commentId)
                    .setReportData(nickName)
                    .setConfigKey(commentEntity.commentUuid)
                    .setHeaderKey(commentEntity.getContent())
                    .setProtocolType(commentEntity.commentId)//被回复的评论id
                    .setTopicUserId(commentEntity.commentUuid)//被回复的评论的uuid
                    .setHideTopic(commentEntity.commentItem != null ? commentEntity.commentItem.bo : null)
                    .setListKey(commentEntity.commentItem != null ? commentEntity.commentItem.playerId : null)
                    .build();
            Bundle bundle = new Bundle();
            bundle.putSerializable("commentParam", commentParam);
            ActivityRouteManager.getInstance().jumpForResult((Activity) context, "valpage://info_reply", bundle, 10001);
        }
    }

    public static void copyContent(Context context, CommentEntity entity) {
        Logger2.debug("CommentMenuActionHelper", "copy ");
        try {
            // Converts the stored HTML content to plain text before copying. The clipboard service
            // is given the current top activity, not the passed context.
            String content = new HtmlTextConverter(entity.content).convert().toString();
            ServiceLocator.getService(IClipboardParseService.class).
                    checkOrWrite2Clipboard(ActivityUtils.getTopActivity(), content);
        } catch (Exception e) {
            // Any failure during conversion or copying is only logged at debug level; the user
            // sees no error.
            Logger2.debug("CommentMenuActionHelper", "copy ", e);
        }
    }

    public static void moveOutComment(Context context, CommentEntity commentEntity) {
        // Only a successful move posts MoveOutCommentSuccEvent; on failure the error message is
        // dropped and nothing else happens.
        new CommentActionHandler().moveOutComment(context, commentEntity, new CommentActionHandler.PraiseResultListener() {
            @Override
            public void onResult(boolean isSuccess, String errMsg) {
                if (isSuccess) {
                    EventCenter.getInstance().post(new MoveOutCommentSuccEvent(commentEntity));
                }
            }
        });
    }

    public static void reportComment(Context context, CommentEntity commentEntity) {

        if (commentEntity == null) {
            return;
        }

        Map<String, String> extras = new HashMap<>();
        // These extras travel with the report; a missing profile is sent as empty head_url and
        // nick_name rather than left out.
        extras.put("comment_id", commentEntity.commentId);
        extras.put("device_id", BeaconHelper.getQimei36OrDefault());
        extras.put("topic_id", commentEntity.topicId);

        // This reads the cached user through UserInfoLoader, while the reason callback below reads
        // the profile LiveData, so the two can disagree if the profile loads in between.
        User user = UserInfoLoader.getUser(commentEntity.commentUuid);
        if (user != null && user.communityInfo != null) {
            extras.put("head_url", user.communityInfo.headUrl);
            extras.put("nick_name", user.communityInfo.name);
        } else {
            extras.put("head_url", "");
            extras.put("nick_name", "");
        }

        // The numeric code is a fixed report type passed unchanged to the report service together
        // with the reported author's uuid.
        ReportParams params = new ReportParams(100401,
                commentEntity.commentUuid, extras);

        ServiceLocator.getService(IUGCReportService.class).showReportDialog(context, params, new ReportDialogListener() {
            @Override
            public void onSelectReason(String s) {
                ToastUtil.show("举报成功，违规打击感谢你的支持，谢谢");
                SafeProperties properties = new SafeProperties();
                properties.setProperty("comment_id", commentEntity.commentId);
                CommunityInfo communityInfo = null;
                User user = ServiceLocator.getService(IUserProfileService.class).getUserLiveData(commentEntity.commentUuid).getValue();
                if (user != null) {
                    communityInfo = user.communityInfo;
                }
                if (communityInfo != null) {
                    properties.setProperty("nick", communityInfo.name);
                    properties.setProperty("headImageUrl", communityInfo.headUrl);
                }
                properties.setProperty("info", commentEntity.content);
                properties.setProperty("uuid", commentEntity.commentUuid);
                properties.setProperty("type", s);
                MtaHelper.traceEvent("62606", properties);
            }

            @Override
            public void onCancel() {
                // Cancelling the dialog is reported to the user as a failed report.
                Logger2.error("CommentMenuActionHelper", "onReportClick onFail: ");
                ToastUtil.show("举报失败");
            }
        });

    }

    public static void addToBlacklist(Context context, CommentEntity commentEntity) {
        // The confirmation dialog calls onBlacklistConfirm for any button; that method checks
        // which button was pressed.
        DialogInterface.OnClickListener onClickListener = (di, wch) -> onBlacklistConfirm(commentEntity, di, wch);
        DialogUtil.showConfirmDialog(context, "确认加入黑名单？", "加入后不再会收到他的聊天、好友验证和其他互动消息", context.getString(com.tencent.mlol.comment.impl.R.string.cancel), "确认加入", onClickListener)
                .setCloseBtn(false, null);
    }

    private static void onBlacklistConfirm(CommentEntity commentEntity, DialogInterface di, int code) {
        // Only the positive "confirm" button adds the author; other button codes do nothing.
        if (code == DialogInterface.BUTTON_POSITIVE) {
            ServiceLocator.getService(ISnsDataService.class).addUserToBlack(commentEntity.commentUuid,
                    isSucc -> {
                        ToastUtil.show(com.tencent.mlol.comment.impl.R.drawable.icon_success, "加入黑名单成功", false);
                        EventCenter.getInstance().post(new BlackUserSuccEvent(commentEntity));

                        CommentActionHandler handler = new CommentActionHandler();

                        handler.handleBlackUser(commentEntity);

                        return Unit.INSTANCE;
                    });
        }
    }

    public static void createPic(Context context, CommentEntity commentEntity, String topicId) {
        if (commentEntity == null) {
            return;
        }
        // 生成图片
        if (commentEntity.commentItem == null && commentEntity.replyItem == null) {
            return;
        }

        Properties properties = new SafeProperties();
        properties.setProperty("category", "comment");
        MtaHelper.traceEvent("CreatePic", properties);

        String url = "";
        // A plain comment item takes priority; the reply URL needs both a ReplyCommentEntity and a
        // replyItem and uses the parent comment's id. If neither applies, url stays empty and that
        // empty string is still passed to jump.
        if (commentEntity.commentItem != null) {//普通评论
            url = CommentRouter.ShareRouter.buildCommentShareUrl(commentEntity.commentItem, topicId);
        } else {//回复评论
            if (commentEntity instanceof ReplyCommentEntity && commentEntity.replyItem != null) {
                url = CommentRouter.ShareRouter.buildReplyShareUrl(((ReplyCommentEntity) commentEntity).parentComment.commentId, commentEntity.replyItem, topicId);
            }
        }

        ActivityRouteManager.getInstance().jump(context, url);
    }
}
