package com.tencent.mlol.comment.entity

import com.google.gson.annotations.SerializedName

/**
 * Des： 评论列表扩展字段
 */
data class CommentListFilter(
    @SerializedName("filter")
    var filter: List<Filter>? = null,
    @SerializedName("filter_style")
    var filterStyle: String? = null,
    @SerializedName("filter_insert_type")
    var filterInsertType: String? = null
)
