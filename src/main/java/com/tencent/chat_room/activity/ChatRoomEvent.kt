package com.tencent.chat_room.activity

import com.tencent.chat_room.proto.ChatRoomRsp

/** The room's data as the server sent it, handed to the room's slices. */
data class ChatRoomEvent(val rsp: ChatRoomRsp?)
