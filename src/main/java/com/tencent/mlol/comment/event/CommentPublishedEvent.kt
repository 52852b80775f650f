package com.tencent.mlol.comment.event

/**
 * Posted on EventCenter after a comment was published on targetId.
 */
class CommentPublishedEvent(@JvmField val targetId: String?)
