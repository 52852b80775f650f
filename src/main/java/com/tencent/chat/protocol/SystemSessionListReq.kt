package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Body of the system session list: the page (the cache baton of the last answer). */
data class SystemSessionListReq(
    @SerializedName("page")
    val page: String?
)
