package com.tencent.chat_room.activity

import java.io.Serializable

/** The live room a chat-room page shows: its ids, video, title and cover, and where the user came from. */
data class RoomInfo(
    val roomId: String? = null,
    val vid: String? = null,
    val fromSource: String? = null,
    val title: String? = null,
    val coverUrl: String? = null,
    val mainId: String? = null,
    val subId: String? = null,
    val liveId: String? = null,
    val chatId: String? = null
) : Serializable
