package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Body of the online state query of one user. */
data class OnlineRequest(
    @SerializedName("uuid")
    val uuid: String
)
