package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * The views_layout config of the message page head: its function entries, each with title,
 * icons (light and dark), scheme and the red dot key it shows.
 */
data class ChatMainHeadConfigRsp(
    @SerializedName("function_list")
    var functionList: List<Function?>? = null
) {
    data class Function(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("image_url")
        var imageUrl: String? = null,
        @SerializedName("image_dark_url")
        var imageDarkUrl: String? = null,
        @SerializedName("scheme_url")
        var schemeUrl: String? = null,
        @SerializedName("red_dot_key")
        var redDotKey: String? = null
    )
}
