package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Body of /go/chat/session/list: the page (the cache baton of the last answer), as for the system sessions. */
data class GetSessionListRequest(
    @SerializedName("page")
    val page: String?
)
