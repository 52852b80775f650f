package com.tencent.wegame.comment.event

import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.entity.CommentEntity

/**
 * Posted on EventCenter after a comment was posted: the new comment and the parameters it was
 * posted with.
 */
class PostCommentSuccessEvent(@JvmField val comment: CommentEntity?, @JvmField val param: CommentParam?)
