package com.tencent.chat_room.proto

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** The word bullets (suggested messages and surprises) of a room. */
@Protocol(path = "/go/club/word_bullet", thread = ProtocolThread.MainThread)
class WordBulletRequest(id: String) : BaseProtocol<WordBulletWrapperBean>(mapOf("id" to id))
