/*
 * Holds one page of replies to a comment as read from JSON by Gson, together with the counts,
 * paging values and prompt text that come back alongside it.
 */
package com.tencent.wegame.comment.defaultimpl.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.mlol.comment.entity.ReplyItem

/**
 * The property names mix snake_case and camelCase, but the JSON keys come only from the
 * annotations, so a property can be renamed without changing parsing, while editing an annotation
 * string changes which key is read.
 */
data class GetReplyListData(@SerializedName("comment_id") val commentId: String?,
                            @SerializedName("next_start") val next_start: Int?,
                            @SerializedName("total_num") val total_num: Int?,
                            @SerializedName("url_suffix") val url_suffix: String?,
                            @SerializedName("next_start_time") val nextStartTime: String?,
                            @SerializedName("next_page_size") val nextPageSize: Int,
                            @SerializedName("load_more_prompt") val loadMorePrompt: String,
                            @SerializedName("reply_list") val reply_list: List<ReplyItem>?)
