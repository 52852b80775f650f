/*
 * Sends a nickname search on the main thread and builds its JSON body itself.
 */
package com.tencent.friend.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** Searches players (summoners) of a game by nickname. */
@Protocol(path = "/go/relation/player/search", thread = ProtocolThread.MainThread)
class PlayerSearchProtocol(private val nick: String) : BaseProtocol<PlayerSearchBean>() {
    /**
     * The body is a one-key object; for example, nick "abc" gives {"search_nick":"abc"}.
     */
    override fun getProtocolBody(): String = GsonUtils.toJson(mapOf("search_nick" to nick))
}
