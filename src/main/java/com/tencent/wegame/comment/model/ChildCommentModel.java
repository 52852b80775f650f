/*
 * Loads the replies under one parent comment page by page, in hot or time order, and builds the
 * display list headed by the parent, a separator and a reply-count row. callQueryMethod checks
 * connectivity, builds a query from nextPageIndex and the parent's id, and picks the hot or time
 * query by commentType. The shared callback passes results to updatePageData and failures to
 * notifyFailure. updatePageData stores the page, advances paging state and notifies, and for page
 * 0 it loads user info for the replies plus the parent. When the parent is found deleted, either
 * through the failure reason or a removal, the list becomes empty and the count becomes zero.
 */
package com.tencent.wegame.comment.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.common.log.Logger2;
import com.tencent.mlol.comment.CommentQueryParam;
import com.tencent.mlol.comment.ReplyCommentEntity;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.impl.R;
import com.tencent.mlol.comment.lego.item.ReplyCountBean;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.wegame.comment.CommentType;
import com.tencent.wegame.comment.proto.CommentQueryCallback;
import com.tencent.wegame.comment.utils.CommentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层model，需要根据主评论来加载子评论
 * 主评论由model持有，取展示数据时添加到列表头部
 */
public class ChildCommentModel extends BaseCommentModel {

    public ChildCommentModel(int appType, CommentType commentType, String commentTopic, String commentParent, CommentEntity parentComment) {
        super(appType, commentType, commentTopic, commentParent);
        this.parentComment = parentComment;
        // A null parent is replaced with an empty entity so later reads of commentId and the
        // dialogue fields have an object to act on.
        if (this.parentComment == null) {
            this.parentComment = new CommentEntity();
        }
    }

    static final String TAG = "ChildCommentModel";
    private static final long serialVersionUID = -8166900213681119262L;
    private boolean isMainCommentDel;//主评论是否被删除

    private CommentEntity parentComment;//主评论，取展示数据时添加到列表头部
    private boolean hasSwitchType = false;//用户是否点击过热门/最新切换按钮,在计算当前展示模式时需要参考
    private ReplyCommentEntity firstComment;//第一条回复，用于判断是否切换为按时间展示
    /**
     * A single callback serves every hot and time query made by this model.
     */
    private transient CommentQueryCallback commentCallback = new CommentQueryCallback() {
        @Override
        public void onSucc(CommentPageEntity commentPageEntity) {
            updatePageData(commentPageEntity);
        }

        @Override
        public void onFail(String failReason) {
            Logger2.error(TAG, "query " + commentType + " comment fail: " + failReason);
            // A failed first page drops all stored pages; a failed later page keeps the pages
            // already loaded.
            if (nextPageIndex == 0) {
                pages.clear();
            }
            // The deleted-parent case arrives as the string form of the comment_del_msg resource
            // id. It sets the deleted flag and swaps in the localized message.
            if (failReason.equals(String.valueOf(R.string.comment_del_msg))) {
                isMainCommentDel = true;
                failReason = Utils.getApp().getString(R.string.comment_del_msg);
            }
            notifyFailure(failReason);
        }
    };

    @Override
    public void refresh() {
        // Resetting firstComment lets the next page 0 record its first reply again.
        nextPageIndex = 0;
        firstComment = null;
        callQueryMethod();
    }

    @Override
    public void loadNextPage() {
        callQueryMethod();
    }

    @Override
    public int getTotalCount() {
        // Reports zero while the parent is deleted or the last query found no network.
        return (isMainCommentDel || isNetworkDisconnect) ? 0 : totalCount;
    }

    @Override
    public boolean updatePageData(CommentPageEntity commentPageEntity) {
        if (commentPageEntity == null) {
            return false;
        }
        final CommentPageEntity pageEntity = commentPageEntity;
        //将主评论的数据填充到page中去
        pageEntity.updateCommentParentComment(parentComment);

        // Locks the same object as removeCommentFromPageData so pages are not replaced during a
        // removal scan.
        synchronized (pages) {
            // Page 0 replaces every stored page, and its first reply is kept for the time-order
            // check in getAllCommentEntity.
            if (pageEntity.getPageIndex() == 0) {
                pages.clear();
                if (!ObjectUtils.isEmpty(pageEntity.getCommentList()) && pageEntity.getCommentList().get(0) instanceof ReplyCommentEntity) {
                    firstComment = (ReplyCommentEntity) pageEntity.getCommentList().get(0);
                }
            }
            pages.put(pageEntity.getPageIndex(), pageEntity);
        }

        hasNextPage = pageEntity.isHasNextPage();
        // The next query asks for the page after the one just stored; for example, loading page 2
        // sets nextPageIndex to 3.
        nextPageIndex = pageEntity.getPageIndex() + 1;
        nextPageFlag = pageEntity.getNextPageFlag();
        totalCount = pageEntity.getTotalCount();

        notifyDataChange();

        // User info is loaded off the calling thread, and only for page 0, with the parent added
        // to the list.
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (pageEntity == null) {
                    return;
                }
                if (pageEntity.getPageIndex() == 0) {
                    if (parentComment != null) {
                        List<CommentEntity> userInfos = new ArrayList<>();
                        if (!ObjectUtils.isEmpty(pageEntity.getCommentList())) {
                            userInfos.addAll(pageEntity.getCommentList());
                        }
                        userInfos.add(parentComment);
                        loadUserInfo(userInfos);
                    }
                }
            }
        });

        return true;
    }

    /* 更新热门/最新的评论展示模式 */
    public void switchCommentType() {
        if (commentType == CommentType.CHILD_COMMENT_HOT) {
            commentType = CommentType.CHILD_COMMENT_TIME;
        } else {
            commentType = CommentType.CHILD_COMMENT_HOT;
        }
        // Recording the switch stops getAllCommentEntity from forcing time order over the user's
        // choice.
        hasSwitchType = true;
        // Reloads from page 0 in the new order.
        refresh();
    }

    @Override
    public List<CommentEntity> getAllCommentEntity() {
        if (isMainCommentDel) {
            return new ArrayList<>();
        }
        // Flattens the stored pages into one list through CommentUtils.
        List list = CommentUtils.getCommentList(pages);
        if (ObjectUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        // The position comment is placed at index 4 or at the end before the three header rows are
        // added, so in a long list it ends up at index 7.
        if (positionCommentEntity != null) {
            if (list.size() > 4) {
                list.add(4, positionCommentEntity);
            } else {
                list.add(list.size(), positionCommentEntity);
            }
        }
        // If the user never switched and the first reply has no praise, commentType becomes time
        // order. This changes the next query, not the list being built.
        if (!hasSwitchType && firstComment != null && firstComment.getPraiseCount() < 1) {
            commentType = CommentType.CHILD_COMMENT_TIME;
        }
        // The parent's dialogue fields are blanked before it heads the list.
        parentComment.dialogue_intent = "";
        parentComment.dialogue_title = "";
        // The header rows are the parent at 0, the separator at 1 and the reply count at 2, so 5
        // replies give 8 entries.
        list.add(0, parentComment);
        list.add(1, new CommentLineEntity());//追加一个空白分隔
        list.add(2, new ReplyCountBean(totalCount));
        return list;
    }

    private void callQueryMethod() {
        // The flag is reset on every query. When offline it is set and a failure is reported,
        // which makes getTotalCount return 0.
        isNetworkDisconnect = false;
        if (!NetworkUtils.isConnected()) {
            isNetworkDisconnect = true;
            notifyFailure(Utils.getApp().getString(R.string.comment_query_failure));
            return;
        }
        CommentQueryParam.ChildQueryParam queryParam = createQueryParam();
        // Comment types other than the two child orders send no query.
        switch (commentType) {
            case CHILD_COMMENT_HOT:
                protoManager.getCommentProtocol().queryHotChildComments(queryParam, commentCallback);
                break;
            case CHILD_COMMENT_TIME:
                protoManager.getCommentProtocol().queryTimeChildComments(queryParam, commentCallback);
                break;
            default:
                break;
        }
    }

    private CommentQueryParam.ChildQueryParam createQueryParam() {
        // Each request asks for 10 replies to the parent, starting at nextPageIndex.
        return new CommentQueryParam.ChildQueryParam(appId, topicId, topicUuid, nextPageIndex, 10,
                parentComment.commentId);
    }

    @Override
    public RemoveCommentResult removeCommentFromPageData(CommentEntity removed) {
        RemoveCommentResult result = null;
        synchronized (pages) {
            // Pages are searched in key order, and the search stops at the first page that reports
            // a removal.
            for (int i = 0; i < pages.size(); i++) {
                CommentPageEntity commentPageEntity = pages.valueAt(i);
                result = commentPageEntity.removeComment(removed);
                if (result != RemoveCommentResult.NONE) {
                    break;
                }
            }
        }
        // Any non-NONE result lowers the count by one, including an OUT_SHOW preview update.
        if (result != RemoveCommentResult.NONE) {
            totalCount--;
        }
        // Removing the parent itself marks it deleted and reports COMMENT whatever the page search
        // returned.
        if (TextUtils.equals(removed.commentId, parentComment.commentId)) {
            isMainCommentDel = true;
            result = RemoveCommentResult.COMMENT;
        }
        return result;
    }

    @Override
    public boolean addLocalCommentToPageData(CommentEntity localComment) {
        // Null comments, comments without a topic and comments for another topic are rejected.
        if (localComment == null || localComment.topicId == null || !TextUtils.equals(localComment.topicId, topicId)) {
            return false;
        }
        positionCommentEntity = null;//移除positionComment

        // Only replies are accepted. A reply is inserted at the front of the page with the
        // smallest key (page 0 after a refresh), then user info is reloaded and the count grows by
        // one.
        if (localComment instanceof ReplyCommentEntity) {
            pages.valueAt(0).addCommentFront(localComment);//为当前楼层追加的回复是第一条
            loadUserInfo(pages.valueAt(0));//异步刷新用户信息
            totalCount++;
            return true;
        }
        return false;
    }
}
