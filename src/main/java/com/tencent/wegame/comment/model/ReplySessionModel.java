/*
 * Loads the replies under one parent comment through `queryReplies`, ten per page, into the shared
 * `pages` store. `refresh`/`loadNextPage` send the query, and the callback hands each page to
 * `updatePageData`. That method attaches the parent to the page, remembers the first reply of page
 * 0 and loads user info for page 0 plus the parent. Two flags can empty the view:
 * `isMainCommentDel`, set by a matching failure message or by removing the parent locally, and
 * `isNetworkDisconnect`, set when a query finds no connection. Either flag makes `getTotalCount`
 * return 0, and `isMainCommentDel` also makes `getAllCommentEntity` return an empty list.
 */
package com.tencent.wegame.comment.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.comment.ReplyCommentEntity;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.impl.R;
import com.tencent.mlol.comment.CommentQueryParam;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wegame.comment.CommentType;
import com.tencent.wegame.comment.proto.CommentQueryCallback;
import com.tencent.wegame.comment.utils.CommentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复模块
 *
 */
public class ReplySessionModel extends BaseCommentModel {

    static final String TAG = "ChildCommentModel";
    private static final long serialVersionUID = -8166900213681119262L;
    private CommentEntity parentComment;    // 父评论
    private ReplyCommentEntity firstComment;// 第一条回复
    private String replyId;         //回复id
    private boolean hasSwitchType = false;
    /**
     * Once true, this flag stays set in this class. It hides both the list and the count.
     */
    private boolean isMainCommentDel;    // 标识主评论是否被删除

    /**
     * Unlike the main model, a failed later page shows no toast. The error message is compared
     * with the string form of the resource id. On a match, the parent is marked deleted and the
     * message is replaced by that resource's text before listeners are notified.
     */
    private transient CommentQueryCallback commentCallback = new CommentQueryCallback() {

        @Override
        public void onSucc(CommentPageEntity pageEntity) {
            updatePageData(pageEntity);
        }

        @Override
        public void onFail(String errMsg) {
            Logger2.e(ReplySessionModel.TAG, "query " + commentType + " comment fail: " + errMsg);
            if (nextPageIndex == 0) {
                pages.clear();
            }
            if (errMsg.equals(String.valueOf(R.string.comment_del_msg))) {
                isMainCommentDel = true;
                errMsg = Utils.getApp().getString(R.string.comment_del_msg);
            }
            notifyFailure(errMsg);
        }
    };

    public ReplySessionModel(int appId, CommentType type, String topicId, String topicUuid,
                             CommentEntity parentComment, String replyId) {
        super(appId, type, topicId, topicUuid);
        this.parentComment = parentComment;
        this.replyId = replyId;
        // A missing parent is replaced by an empty entity, so later reads of
        // `parentComment.commentId` and `updateCommentParentComment` always get an object.
        if (this.parentComment == null) {
            this.parentComment = new CommentEntity();
        }
    }

    @Override
    public void refresh() {
        nextPageIndex = 0;
        // `firstComment` is cleared here and set again only if the new page 0 starts with a reply.
        firstComment = null;
        callQueryMethod();
    }

    @Override
    public void loadNextPage() {
        callQueryMethod();
    }

    @Override
    public int getTotalCount() {
        // Either flag hides the stored total without changing it. `isNetworkDisconnect` is reset
        // at the start of every query.
        if(isMainCommentDel || isNetworkDisconnect) {
            return 0;
        }
        return totalCount;
    }
    
    @Override
    public boolean updatePageData(final CommentPageEntity pageEntity) {
        if (pageEntity == null) {
            return false;
        }
        // Every incoming page is linked to the parent before it is stored, whatever its index.
        pageEntity.updateCommentParentComment(parentComment);
        synchronized (pages) {
            if (pageEntity.getPageIndex() == 0) {
                pages.clear();
                // 第一次下拉刷新,看看有没有评论列表,如果有\存储第一条评论
                if (!ObjectUtils.isEmpty(pageEntity.getCommentList())
                        && pageEntity.getCommentList().get(0) instanceof ReplyCommentEntity) {
                    firstComment = (ReplyCommentEntity) pageEntity.getCommentList().get(0);
                }
            }
            pages.put(pageEntity.getPageIndex(), pageEntity);
        }
        hasNextPage = pageEntity.isHasNextPage();
        nextPageIndex = pageEntity.getPageIndex() + 1;
        nextPageFlag = pageEntity.getNextPageFlag();
        // Unlike the main model, the total is always overwritten by the latest page, even when
        // that page reports 0.
        totalCount = pageEntity.getTotalCount();
        notifyDataChange();
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (pageEntity == null) {
                    return;
                }

                // User info is fetched only for page 0, together with the parent comment appended
                // to a copy of its list. Later pages trigger no fetch here.
                if (pageEntity.getPageIndex() == 0 && parentComment != null) {
                    List<CommentEntity> commentList = new ArrayList<>();
                    if (!ObjectUtils.isEmpty(pageEntity.getCommentList())) {
                        commentList.addAll(pageEntity.getCommentList());
                    }
                    commentList.add(parentComment);
                    loadUserInfo(commentList);
                }
            }
        });
        return true;
    }

    @Override
    public List<CommentEntity> getAllCommentEntity() {
        if(isMainCommentDel) {
            return new ArrayList<>();
        }
        // A null or empty result is normalized to a new empty list, so callers never get null.
        List<CommentEntity> commentList = CommentUtils.getCommentList(pages);
        if (ObjectUtils.isEmpty(commentList)) {
            return new ArrayList<>();
        }
        return commentList;
    }

    private void callQueryMethod() {
        // The flag is reset before each attempt. Offline, it is set, listeners get a failure
        // message instead of a toast, and no query is sent.
        isNetworkDisconnect = false;
        if (!NetworkUtils.isConnected()) {
            isNetworkDisconnect = true;
            notifyFailure(Utils.getApp().getString(R.string.comment_query_failure));
            return;
        }

        // The page size is fixed at 10. The query is scoped by the parent's `commentId` and
        // `replyId`, on top of the topic ids.
        CommentQueryParam.ReplyQueryParam queryReplyParam =
                new CommentQueryParam.ReplyQueryParam(appId, topicId, topicUuid,
                        nextPageIndex, 10, parentComment.commentId, replyId);
        protoManager.getCommentService().queryReplies(queryReplyParam, commentCallback);
    }

    @Override
    public RemoveCommentResult removeCommentFromPageData(CommentEntity temp) {
        RemoveCommentResult removeCommentResult = null;
        synchronized (pages) {
            for (int i = 0; i < pages.size(); i++) {
                CommentPageEntity pageEntity = pages.valueAt(i);
                removeCommentResult = pageEntity.removeComment(temp);
                if (removeCommentResult != RemoveCommentResult.NONE) {
                    break;
                }
            }
        }
        // The total drops only when some page reported something other than NONE.
        if (removeCommentResult != RemoveCommentResult.NONE) {
            totalCount--;
        }
        /* 主评论被删除情况 */
        if (TextUtils.equals(temp.commentId, parentComment.commentId)) {
            isMainCommentDel = true;
            removeCommentResult = RemoveCommentResult.COMMENT;
        }
        return removeCommentResult;
    }


    @Override
    public boolean addLocalCommentToPageData(CommentEntity temp) {
        if (temp == null || temp.topicId == null || !TextUtils.equals(temp.topicId, topicId)) {
            return false;
        }
        positionCommentEntity = null;

        /* 回复对象 */
        if (temp instanceof ReplyCommentEntity) {
            CommentPageEntity pageEntity = pages.valueAt(0);
            pageEntity.addCommentFront(temp);
            loadUserInfo(pageEntity);
            ++totalCount;
            return true;
        }
        return false;
    }
}
