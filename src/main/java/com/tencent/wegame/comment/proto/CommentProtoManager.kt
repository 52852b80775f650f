package com.tencent.wegame.comment.proto

/**
 * Holds the comment protocol that the comment models query.
 */
class CommentProtoManager private constructor() {
    private val protocol = CommentProtocol()

    fun getCommentProtocol(): CommentProtocol = protocol

    fun getCommentService(): CommentProtocol = protocol

    companion object {
        private val INSTANCE = CommentProtoManager()

        @JvmStatic
        fun getInstance(): CommentProtoManager = INSTANCE
    }
}
