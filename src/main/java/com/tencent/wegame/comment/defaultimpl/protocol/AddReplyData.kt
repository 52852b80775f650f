package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.mlol.comment.entity.CommentItem

/**
 * 添加评论/回复评论接口返回
 */
data class AddReplyData(
    val topic_id: String?,
    val comment_id: String?,
    val timestamp: Long?,
    val floor: Int?,
    @SerializedName("comment_data") val commentData: CommentItem
)
