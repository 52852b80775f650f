/*
 * Builds the JSON request body for the topic read call from a fixed app_id of 1, the client type
 * from AppContext and the topic id, sent as a string.
 */
package com.tencent.qt.qtl.activity.ugc.item

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/moments/topic/read")
class ReadTopicProtocol(topic_id: String) : BaseProtocol<ReadTopicResult>() {
    private val topicId: String

    init {
        this.topicId = topic_id
    }

    override fun getProtocolBody(): String {
        val reqJson = JsonObject()
        reqJson.addProperty("app_id", 1)
        reqJson.addProperty("client_type", AppContext.getClientType())
        reqJson.addProperty("topic_id", topicId)
        return reqJson.toString()
    }
}
