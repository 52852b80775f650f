package com.tencent.wegame.comment.model

import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.wegame.comment.CommentType

/**
 * Title row above a group of comments: the group's type and its count. A CommentEntity, as the
 * other rows of a comment model's list (CommentLineEntity, ReplyCountBean) are.
 */
class CommentTitleEntity(appId: Int, val type: CommentType, val count: Int) : CommentEntity() {
    init {
        this.appId = appId
    }
}
