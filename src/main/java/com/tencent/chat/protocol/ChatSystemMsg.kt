/*
 * Describes a chat system message as JSON read by Gson. Each property takes the snake_case key
 * named in its SerializedName annotation. The user_info and news_info objects decode into the two
 * nested classes.
 */
package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON stays null and
 * callers must null-check each field before use.
 */
data class ChatSystemMsg(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("pic_url")
    var picUrl: String? = null,
    @SerializedName("pic_width")
    var picWidth: Int? = null,
    @SerializedName("pic_height")
    var picHeight: Int? = null,
    @SerializedName("jump_btn_title")
    var jumpBtnTitle: String? = null,
    @SerializedName("jump_url")
    var jumpUrl: String? = null,
    @SerializedName("intent")
    var intent: String? = null,
    @SerializedName("sub_message")
    var subMessage: String? = null,
    @SerializedName("user_info")
    var userInfo: UserInfo? = null,
    @SerializedName("news_info")
    var newsInfo: NewsInfo? = null,
    @SerializedName("dark_colors")
    var darkColors: List<String>? = null,
    @SerializedName("message_id")
    var messageId: String? = null,
) {
    /**
     * Read from the user_info object. Its intent key is separate from the outer message's intent.
     */
    data class UserInfo(
        @SerializedName("head_url")
        var headUrl: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("intent")
        var intent: String? = null,
    )

    /**
     * Read from the news_info object. Its title and head_url are distinct from the outer title and
     * picUrl.
     */
    data class NewsInfo(
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("head_url")
        var headUrl: String? = null,
        @SerializedName("intent")
        var intent: String? = null,
    )
}
