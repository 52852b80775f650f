package com.tencent.chat_room.event

/** The user asked to enter the room again after entering failed. */
class RetryEnterRoomEvent
