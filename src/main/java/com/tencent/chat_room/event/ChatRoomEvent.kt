package com.tencent.chat_room.event

/** A step of the chat-room message tab, posted on the event bus: 3 while entering the room, 2 for its enter event. */
class ChatRoomEvent(val type: Int)
