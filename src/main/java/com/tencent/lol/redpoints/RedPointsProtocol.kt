package com.tencent.lol.redpoints

import com.google.gson.Gson
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * Asks the backend which of the given red point keys show. The body maps each key to the update
 * key last seen ("" before the user has seen the point). The code names no path for it.
 */
@Protocol(path = "", thread = ProtocolThread.MainThread)
class RedPointsProtocol(private val keys: Map<String, String>) : BaseProtocol<List<RedPointMgsItemBean>>() {
    override fun getProtocolBody(): String = Gson().toJson(mapOf("keys" to keys))
}
