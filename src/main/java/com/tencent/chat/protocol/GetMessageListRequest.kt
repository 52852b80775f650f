package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Body of /go/chat/message/list: the session whose messages are asked for. */
data class GetMessageListRequest(
    @SerializedName("session_id")
    val sessionId: String
)
