package com.tencent.chat_room.event

/** A chat message the user sent in the room: its text. */
class SendMessageEvent(val sendMessage: String)
