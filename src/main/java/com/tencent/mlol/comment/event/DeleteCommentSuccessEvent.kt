package com.tencent.mlol.comment.event

import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Posted on EventCenter after a comment or reply was deleted.
 */
class DeleteCommentSuccessEvent(val comment: CommentEntity)
