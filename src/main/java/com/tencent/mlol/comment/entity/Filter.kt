package com.tencent.mlol.comment.entity

import com.google.gson.annotations.SerializedName

/**
 * One tab of the comment list filter: key goes to the list query, title is shown.
 */
data class Filter(
    @SerializedName("key")
    var key: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("is_default")
    var isDefault: Int?
)
