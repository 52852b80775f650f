package com.tencent.wegame.comment.model

import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Blank separator row between a comment and its replies.
 */
class CommentLineEntity : CommentEntity()
