/*
 * Holds one page of comments returned by a query, with its page index, next-page flag, has-next
 * flag and total count, on top of ProtocolResult. The comment list is created lazily by
 * getCommentList, and the add and set methods lock on that list. removeComment and
 * addShowOutComment keep a parent comment's reply preview, meaning replyShowInfoList,
 * allReplyCount and lastReplyUuid, in step when a reply is deleted or added. setCommentList
 * appends to the existing list rather than replacing it.
 */
package com.tencent.wegame.comment.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.mlol.comment.ProtocolResult;
import com.tencent.mlol.comment.ReplyCommentEntity;
import com.tencent.mlol.comment.entity.CommentEntity;
import com.tencent.mlol.comment.entity.ReplyShowInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 评论页面信息，用于管理当前页面的数据及一些基本信息
 */
public class CommentPageEntity<T extends CommentEntity> extends ProtocolResult {

    protected boolean hasNextPage;
    protected int pageIndex;
    protected String nextPageFlag;
    protected List<T> commentList;
    protected int totalCount;

    public CommentPageEntity() {
    }

    public CommentPageEntity(boolean hasNextPage, int pageIndex, String nextPageFlag, int totalCount) {
        this.hasNextPage = hasNextPage;
        this.pageIndex = pageIndex;
        this.nextPageFlag = nextPageFlag;
        this.totalCount = totalCount;
    }

    /**
     * Inserts at index 0; ChildCommentModel uses this to put a newly posted reply first.
     */
    public void addCommentFront(T commentEntity) {
        List<T> commentList = getCommentList();
        synchronized (commentList) {
            commentList.add(0, commentEntity);
        }
    }

    public void addComment(T commentEntity) {
        List<T> commentList = getCommentList();
        synchronized (commentList) {
            commentList.add(commentEntity);
        }
    }

    /**
     * Synchronized so the list is created only once; every caller then gets and locks the same
     * instance.
     */
    public synchronized List<T> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }


    /**
     * Entries are matched by commentId, and the first matching entry decides the result. A direct
     * match is removed and reported as REPLY_COMMENT or COMMENT according to the type of the
     * removed item. A reply whose parent is an entry with a preview updates that preview and
     * reports OUT_SHOW, even if no preview item matched.
     */
    public CommentModel.RemoveCommentResult removeComment(T removed) {
        if (commentList != null) {
            for (Iterator<T> i = commentList.iterator(); i.hasNext(); ) {
                CommentEntity entity = i.next();
                if (TextUtils.equals(entity.commentId, removed.commentId)) {
                    i.remove();
                    if (removed instanceof ReplyCommentEntity) {
                        return CommentModel.RemoveCommentResult.REPLY_COMMENT;
                    } else {
                        return CommentModel.RemoveCommentResult.COMMENT;
                    }
                } else if (!ObjectUtils.isEmpty(entity.replyShowInfoList) && removed instanceof ReplyCommentEntity
                        && ((ReplyCommentEntity) removed).getParentComment() != null
                        && TextUtils.equals(entity.commentId, ((ReplyCommentEntity) removed).getParentComment().commentId)) {
                    //更新外显回复的信息
                    entity.lastReplyUuid = null;
                    // For example, allReplyCount 3 becomes 2, and the last-replier uuid is
                    // cleared.
                    entity.allReplyCount--;
                    //将被删除的回复从外显列表移除
                    ReplyShowInfo pending = null;
                    for (ReplyShowInfo showInfo : entity.replyShowInfoList) {
                        if (TextUtils.equals(showInfo.commentId, removed.commentId)) {
                            pending = showInfo;
                            break;
                        }
                    }
                    if (pending != null) {
                        entity.replyShowInfoList.remove(pending);
                    }

                    return CommentModel.RemoveCommentResult.OUT_SHOW;
                }
            }
        }
        // NONE is returned when the list was never created or nothing matched.
        return CommentModel.RemoveCommentResult.NONE;
    }

    /**
     * Finds the reply's parent in this page, creates its preview list if missing, records the
     * replier, raises the reply count and puts the new preview first. Returns false for null
     * arguments or when the parent is not on this page.
     */
    public boolean addShowOutComment(ReplyCommentEntity reply) {
        if (commentList != null && reply != null && reply.getParentComment() != null) {
            for (T entity : commentList) {
                if (TextUtils.equals(entity.commentId, reply.getParentComment().commentId)) {
                    if (entity.replyShowInfoList == null) {
                        entity.replyShowInfoList = new ArrayList<>();
                    }
                    //记录最后回复人
                    entity.lastReplyUuid = reply.commentUuid;
                    entity.allReplyCount++;
                    //将最新回复放到前面
                    ReplyShowInfo info = new ReplyShowInfo();
                    info.commentId = reply.commentId;
                    info.fromUuid = reply.commentUuid;
                    info.toUuid = reply.toUuid;
                    info.content = reply.getContent();
                    info.postTime = reply.getPostTime();
                    entity.replyShowInfoList.add(0, info);

                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Appends to the existing list rather than replacing it: 2 existing entries plus 3 given make
     * 5. A null or empty argument clears the list.
     */
    public void setCommentList(List<T> commentList) {
        List<T> current = getCommentList();
        synchronized (current) {
            if (ObjectUtils.isEmpty(commentList)) {
                current.clear();
            } else {
                current.addAll(commentList);
            }
        }
    }

    /**
     * Points every reply entry at the given parent and leaves non-reply entries alone. Does
     * nothing when the list was never created.
     */
    public void updateCommentParentComment(CommentEntity parentComment) {
        if (commentList != null) {
            for (T entity : commentList) {
                if (entity instanceof ReplyCommentEntity) {
                    ((ReplyCommentEntity)entity).parentComment = parentComment;
                }
            }
        }
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setNextPageFlag(String nextPageFlag) {
        this.nextPageFlag = nextPageFlag;
    }

    public String getNextPageFlag() {
        return nextPageFlag;
    }


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public String toString() {
        // The output includes result, which is inherited from ProtocolResult.
        return "CommentPageEntity{" +
                "commentList=" + commentList +
                ", hasNextPage=" + hasNextPage +
                ", pageIndex=" + pageIndex +
                ", nextPageFlag='" + nextPageFlag + '\'' +
                ", totalCount=" + totalCount +
                ", result=" + result +
                '}';
    }
}
