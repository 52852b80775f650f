package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** The 1v1 sessions and the baton to ask the next page with; a list absent from the JSON stays null. */
data class GetSessionListResponse(
    @SerializedName("session_list")
    var sessionList: List<Session>? = null,
    @SerializedName("cache_baton")
    var cacheBaton: String? = null
)
