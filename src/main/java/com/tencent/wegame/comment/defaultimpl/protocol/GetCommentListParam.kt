/*
 * Carries the parameters of a comment-list request as a Gson-serializable value, with each
 * property written under the snake_case JSON key named in its annotation.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.annotations.SerializedName

data class GetCommentListParam @JvmOverloads constructor(@SerializedName("app_id") val appId: Int?,
                               @SerializedName("topic_id") val topicId: String?,
                               @SerializedName("topic_uuid") val topicUuid: String?,
                               @SerializedName("list_key") val listKey: String?,
                               @SerializedName("start_time") val startTime: String?,
                               @SerializedName("filter_keys") val filterKeys: List<String>? = null,
                               @SerializedName("client_type") val clientType: Int? = 9,
                               @SerializedName("hot_comment_crash_fixed") val hotCommentCrashFixed: Int = 1)
