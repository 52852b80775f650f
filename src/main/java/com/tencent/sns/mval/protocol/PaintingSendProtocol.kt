/*
 * Posts a uuid and an id to the painting send path as a two-key JSON object. The reply is typed as
 * List<Any>.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/mine/painting/send", thread = ProtocolThread.MainThread)
class PaintingSendProtocol(private val uuid: String, private val id: String) :
    BaseProtocol<List<Any>>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            // Both arguments are non-null Strings, so each key always carries a string value.
            addProperty("uuid", uuid)
            addProperty("id", id)
        }.toString()
    }
}
