/*
 * Holds the state shared by comment models: paging fields, loaded pages keyed by page index, the
 * total count, a position comment and one DataChangeNotify listener. Subclasses load pages and
 * report through notifyDataChange and notifyFailure. loadPositionComment fetches one comment,
 * stores it for subclasses to splice into their lists, notifies, and then collects user info on
 * the thread pool. loadUserInfo requests every uuid seen in the comments and calls userDataChanged
 * when users come back. Static helpers keep a per-user praise state in the cache and copy a
 * comment's text.
 */
package com.tencent.wegame.comment.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.container.app.AppContext;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.mlol.comment.CommentQueryParam;
import com.tencent.mlol.comment.ReplyCommentEntity;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.entity.ReplyShowInfo;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.profile.user.entity.User;
import com.tencent.wegame.comment.CommentType;
import com.tencent.wegame.comment.proto.CommentProtoManager;
import com.tencent.wegame.comment.proto.CommentQueryCallback;
import com.tencent.wegame.comment.proto.UserInfoLoader;
import com.blankj.utilcode.util.ClipboardUtils;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 评论模块的model基类，定义了评论model的共性，添加了评论加载后获取用户信息的方法，及评论通用的点赞处理方法
 */
public abstract class BaseCommentModel implements CommentModel<CommentPageEntity ,CommentEntity> {
    protected static int COMMENT_OUTSIDE_COUNT = 3;
    /**
     * Default first-page size; AllCommentModel hands it to its inner model.
     */
    protected static int COMMENT_MAIN_PAGE_COUNT = 100;
    static final String TAG = "BaseCommentModel";

    protected boolean hasNextPage;
    protected String nextPageFlag;
    protected int nextPageIndex;

    protected int appId;
    protected CommentType commentType;
    protected String topicId;
    protected String topicUuid;
    protected CommentProtoManager protoManager;

    /**
     * There is only one listener slot, so registering a new listener replaces the previous one.
     */
    protected DataChangeNotify dataChangeNotify;

    /**
     * Keyed by page index; subclasses synchronize on this final instance while replacing or
     * scanning pages.
     */
    protected final SparseArray<CommentPageEntity> pages = new SparseArray<>();
    protected int totalCount = 0;

    protected boolean needShowWrongTips = false;

    //定位评论
    protected CommentEntity positionCommentEntity;
    //网络是否断开
    protected boolean isNetworkDisconnect;

    public BaseCommentModel(int appId, CommentType commentType, String topicId, String topicUuid) {
        this.appId = appId;
        this.commentType = commentType;
        this.topicId = topicId;
        this.topicUuid = topicUuid;

        // All models share the protocol singleton for their queries.
        protoManager = CommentProtoManager.getInstance();
    }

    @Override
    public void setNetworkDisconnect(boolean isDisconnect) {
        isNetworkDisconnect = isDisconnect;
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void registerDataChangeNotify(DataChangeNotify notify) {
        this.dataChangeNotify = notify;
    }

    @Override
    public void unRegisterDataChangeNotify() {
        dataChangeNotify = null;
    }

    protected void notifyDataChange() {
        if (dataChangeNotify != null) {
            dataChangeNotify.dataChanged(this);
        }
    }

    protected void notifyFailure(String failMsg) {
        if (dataChangeNotify != null && dataChangeNotify != null) {
            dataChangeNotify.onFailure(failMsg);
        }
    }

    @Override
    public void loadPositionComment(String commentId, final boolean isSaverMainCommentId) {
        CommentQueryParam.PositionQueryParam queryParam = new CommentQueryParam.PositionQueryParam(
                appId, topicId, commentId);
        protoManager.getCommentProtocol().queryPositionComment(queryParam, isSaverMainCommentId, new CommentQueryCallback() {
            @Override
            public void onSucc(final CommentPageEntity result) {
                // A null result produces no notification and no user-info load.
                if (result == null) {
                    return;
                }
                // Only the first returned comment is kept as the position comment.
                if (result.getCommentList().size() > 0) {
                    //获取定位的评论
                    positionCommentEntity = (CommentEntity) result.getCommentList().get(0);
                    positionCommentEntity.needRemove = true;
                }
                // The listener is notified even when no comment came back.
                notifyDataChange();

                // The user-info lookup is posted to the shared executor after the listener has
                // been notified.
                ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        //查询用户信息
                        loadUserInfo(result);
                    }
                });
            }

            @Override
            public void onFail(String failReason) {

            }
        });
    }

    protected void loadUserInfo(CommentPageEntity commentPageEntity) {
        loadUserInfo(commentPageEntity.getCommentList());
    }

    /**
     * 加载用户信息(异步),有结果时通知用户数据更新
     * @param commentEntities 需要加载用户信息的评论
     */
    protected void loadUserInfo(List<CommentEntity> commentEntities) {
        // A null or empty list returns without sending a request.
        if (ObjectUtils.isEmpty(commentEntities)) {
            return;
        }
        // The set removes duplicates, so a user who appears both as author and as last replier is
        // requested once.
        HashSet<String> uuidSet = new HashSet<>();
        for (CommentEntity entity : commentEntities) {
            if (entity == null) {
                continue;
            }
            // The author uuid is added as it is; the other uuids are added only when non-empty.
            uuidSet.add(entity.commentUuid);
            if (!TextUtils.isEmpty(entity.lastReplyUuid)) {
                uuidSet.add(entity.lastReplyUuid);
            }
            if (!ObjectUtils.isEmpty(entity.replyShowInfoList)) {
                // 遍历回复里面的用户信息
                for (ReplyShowInfo info : entity.replyShowInfoList) {
                    if(!TextUtils.isEmpty(info.fromUuid)) {
                        uuidSet.add(info.fromUuid);
                    }
                    if(!TextUtils.isEmpty(info.toUuid)) {
                        uuidSet.add(info.toUuid);
                    }
                }
            }
            // 子评论为回复，因此需要加入to的信息
            if (entity instanceof ReplyCommentEntity) {
                ReplyCommentEntity replyCommentEntity = (ReplyCommentEntity) entity;
                if (!TextUtils.isEmpty(replyCommentEntity.toUuid)) {
                    uuidSet.add(replyCommentEntity.toUuid);
                }
            }
        }

        // The callback fires userDataChanged rather than dataChanged, and only for a non-empty
        // map, so listeners such as AllCommentModel can handle user updates separately.
        CommentProtoManager.getInstance().getCommentProtocol().loadUserInfo(uuidSet, new UserInfoLoader.Callback() {
            @Override
            public void callback(HashMap<String, User> uuidUserMap) {
                //有用户信息返回时通知界面刷新
                if (uuidUserMap != null && !uuidUserMap.isEmpty()) {
                    if (dataChangeNotify != null) {
                        dataChangeNotify.userDataChanged(BaseCommentModel.this);
                    }
                }
            }
        });
    }

    public int getNextPageIndex() {
        return nextPageIndex;
    }

    public String getNextPageFlag() {
        return nextPageFlag;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public CommentType getCommentType() {
        return commentType;
    }

    /* 评论点赞状态缓存，键名命名规则：comment-praise-用户uuid-topicId-topicCommentUuid */
    public static boolean getPraiseStateInLocal(String topicId, String topicCommentUuid) {
        // Returns the cached flag, or false when the cache has no entry for the key.
        return (boolean) CacheManager.getInstance().get(localPraiseKey(topicId, topicCommentUuid), false);
    }

    public static void savePraiseStateInLocal(String topicId, String topicCommentUuid, boolean isPraise) {
        CacheManager.getInstance().put(localPraiseKey(topicId, topicCommentUuid), isPraise, 2);
    }

    private static String localPraiseKey(String topicId, String topicCommentUuid) {
        // The key includes the current user's uuid so praise states stay separate per account;
        // with no uuid the key is null.
        String uuid = AppContext.getUuid();
        if(TextUtils.isEmpty(uuid)) return null;
        // For example, uuid "u1", topic "t" and comment "c" give the key comment-praise-u1-t-c.
        return String.format("comment-praise-%s-%s-%s", uuid, topicId, topicCommentUuid);
    }

    /**
     * 从评论中执行复制操作
     */
    public static void processActionCopy(Context context, CommentEntity data) {
        // Empty text shows a toast saying image comments can't be copied. Otherwise the text goes
        // to the clipboard and a success toast is shown.
        if (TextUtils.isEmpty(data.getContent())) {
            ToastUtil.show("无法复制图片评论");
        } else {
            ClipboardUtils.copyText(data.getContent());
            ToastUtil.show("已成功复制到粘贴板");
        }
    }
}
