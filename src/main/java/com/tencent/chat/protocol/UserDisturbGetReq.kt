package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/** Body of the do-not-disturb query of a session; the flag is 1 for a game friend chat. */
data class UserDisturbGetReq(
    @SerializedName("session_id")
    val sessionId: String,
    @SerializedName("is_game_friend_chat")
    val isGameFriendChat: Int
)
