package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * Body of /go/chat/message/send: the session, a random number that tells the sender's messages
 * apart, and the content (text, or photo id), with the expand type and context of a gift or share, and the
 * message type (msg_type as the message list names it: 1 for a share card).
 */
data class SendChatMsgRequest(
    @SerializedName("session_id")
    val sessionId: String,
    @SerializedName("random")
    val random: Int,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("photo_id")
    val photoId: String? = null,
    @SerializedName("expand_type")
    val expandType: String? = null,
    @SerializedName("expand_context")
    val expandContext: String? = null,
    @SerializedName("scene")
    val scene: String? = null,
    @SerializedName("is_game_friend_chat")
    val isGameFriendChat: Int = 0,
    @SerializedName("msg_type")
    val msgType: Int = 0
)
