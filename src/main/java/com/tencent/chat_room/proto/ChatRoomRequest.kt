package com.tencent.chat_room.proto

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** The live room's data (title, tabs, banner, teams, tasks...) for a room and its video. */
@Protocol(path = "/go/club/room_info", thread = ProtocolThread.MainThread)
class ChatRoomRequest(roomId: String?, vid: String?) :
    BaseProtocol<ChatRoomRsp>(mapOf("room_id" to roomId, "vid" to vid))
