package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Whether the user asked about is online (online_state 1), and when it last was. */
data class OnlineStateRsp(
    @SerializedName("online_state")
    var onlineState: Int? = null,
    @SerializedName("last_online")
    var lastOnline: String? = null
)
