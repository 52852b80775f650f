package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * The messages of a session; for a box session also the box itself and its state ("0" hides it).
 */
data class GetMessageListResponse(
    @SerializedName("message_list")
    var messageList: List<ChatSessionMsgEntity?>? = null,
    @SerializedName("conversation_box")
    var conversationBox: ConversionBox? = null,
    @SerializedName("session_state")
    var sessionState: String? = null
)
