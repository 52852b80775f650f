/*
 * Comment entity that also carries the uuid being replied to and the parent comment it answers.
 */
package com.tencent.mlol.comment;

import com.tencent.mlol.comment.entity.CommentEntity;

public class ReplyCommentEntity extends CommentEntity {
    public String toUuid;
    public CommentEntity parentComment;

    public String getReplyToUuid() {
        return toUuid;
    }

    public CommentEntity getParentComment() {
        return parentComment;
    }
}
