package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * The system sessions, the box that holds them and the baton to ask the next time with.
 */
data class SystemSessionListRsp(
    @SerializedName("session_list")
    var sessionList: List<Session?>? = null,
    @SerializedName("conversation_box")
    var conversionBox: ConversionBox? = null,
    @SerializedName("cache_baton")
    var cacheBaton: String? = null
)
