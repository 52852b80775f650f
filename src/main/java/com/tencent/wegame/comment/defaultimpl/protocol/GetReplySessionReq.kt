/*
 * Names one reply, by topic, comment and reply ID, for a reply-session request whose fields use
 * annotated snake_case JSON keys.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with no default, so callers pass clientType and each ID explicitly.
 */
data class GetReplySessionReq(
        @SerializedName("app_id") val appId: Int?,
        @SerializedName("client_type") val clientType: Int?,
        @SerializedName("topic_id") val topicId: String?,
        @SerializedName("comment_id") val commentId: String?,
        @SerializedName("reply_id") val replyId: String?,
        @SerializedName("start_time") val startTime: String?
)
