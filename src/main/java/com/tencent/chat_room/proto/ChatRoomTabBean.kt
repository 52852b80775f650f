package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 直播详情页tab
 */
data class ChatRoomTabBean(

    @SerializedName("is_dark")
    val is_dark: Int?,

    /**
     * 是否默认tab
     */
    @SerializedName("is_default_tab")
    val isDefaultTab: Int?,

    /**
     * 此tab的跳转地址
     */
    @SerializedName("scheme_url")
    val scheme_url: String?,

    /**
     * 此tab的标题
     */
    @SerializedName("title")
    val title: String?

) : Serializable
