package com.tencent.mlol.comment.event

/**
 * Posted on EventCenter when the like count of a topic changes; tag names the sender so that it
 * can skip its own event.
 */
class ZanInfoUpdateEvent(val topicId: String?, val num: Int, val isLiked: Boolean, val tag: String?)
