package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Body of setting do-not-disturb of a session on (is_set 1) or off (0). */
data class UserDisturbSetReq(
    @SerializedName("session_id")
    val sessionId: String,
    @SerializedName("is_set")
    val isSet: Int,
    @SerializedName("is_game_friend_chat")
    val isGameFriendChat: Int
)
