package com.tencent.wegame.comment.model

import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Posted on EventCenter after the author of commentEntity was put on the black list.
 */
class BlackUserSuccEvent(@JvmField val commentEntity: CommentEntity?)
