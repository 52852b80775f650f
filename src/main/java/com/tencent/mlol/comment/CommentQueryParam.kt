package com.tencent.mlol.comment

/**
 * One page (pageIndex, pageSize) of the comments of a topic; the nested kinds add the comment
 * whose replies, or the single comment, are asked for.
 */
open class CommentQueryParam(
    @JvmField val appId: Int,
    @JvmField val topicId: String?,
    @JvmField val topicUuid: String?,
    @JvmField val pageIndex: Int,
    @JvmField val pageSize: Int
) {
    class PositionQueryParam(appId: Int, topicId: String?, @JvmField val commentId: String?) :
        CommentQueryParam(appId, topicId, null, 0, 1)

    open class ChildQueryParam(appId: Int, topicId: String?, topicUuid: String?, pageIndex: Int, pageSize: Int,
                               @JvmField val parentCommentId: String?) :
        CommentQueryParam(appId, topicId, topicUuid, pageIndex, pageSize)

    class ReplyQueryParam(appId: Int, topicId: String?, topicUuid: String?, pageIndex: Int, pageSize: Int,
                          parentCommentId: String?, @JvmField val replyId: String?) :
        ChildQueryParam(appId, topicId, topicUuid, pageIndex, pageSize, parentCommentId)
}
