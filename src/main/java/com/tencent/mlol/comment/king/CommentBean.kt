package com.tencent.mlol.comment.king

import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Bean of the king comment cards.
 */
class CommentBean(val entity: CommentEntity)
