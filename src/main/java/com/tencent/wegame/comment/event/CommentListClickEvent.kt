package com.tencent.wegame.comment.event

/** A tap that asks the comment list of topicId to come into view. */
class CommentListClickEvent(@JvmField val topicId: String?)
