package com.tencent.wegame.comment.model

import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Posted on EventCenter after commentEntity was moved out of its list.
 */
class MoveOutCommentSuccEvent(@JvmField val commentEntity: CommentEntity?)
