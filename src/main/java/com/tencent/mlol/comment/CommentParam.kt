/*
 * Identifies the target of a comment or reply: the app and topic, the comment and main comment
 * being replied to, the scene, match ids and free-form extras.
 */
package com.tencent.mlol.comment

import java.io.Serializable

/**
 * Only appId and topicId are non-null. Java serialization also needs extraMap's runtime map type
 * to be serializable.
 */
data class CommentParam(val appId: Int,
                        val topicId: String,
                        val topicUuid: String?,
                        val toCommentId: String?,
                        val toUserNick: String?,
                        val toCommentUuid: String?,
                        val toCommentContent: String?,
                        val mainCommentId: String?,
                        val mainCommentUuid: String?,
                        val commentScene: String?,
                        var matchPlayerId: String?,// 传入的值会改变
                        val matchBoId: String?,
                        val topCommentId: String?,
                        val topReplyId: String?,
                        val extraMap: Map<String, String>?
                       ): Serializable
