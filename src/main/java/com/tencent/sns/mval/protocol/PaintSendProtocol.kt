/*
 * Sends the item with itemId for the given uuid to the painting send path, putting itemId under
 * the key id. @JvmSuppressWildcards keeps the List<Any> response type free of a Java wildcard.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/mine/painting/send", thread = ProtocolThread.MainThread)
class PaintSendProtocol(private val uuid: String, private val itemId: String) :
    BaseProtocol<@JvmSuppressWildcards List<Any>>() {
    override fun getProtocolBody(): String {
        val json = JsonObject()
        json.addProperty("uuid", uuid)
        json.addProperty("id", itemId)
        return json.toString()
    }
}
