package com.tencent.mlol.comment.event

import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Posted on EventCenter after a comment or reply was sent.
 */
class CommentCommitEvent(val comment: CommentEntity)
