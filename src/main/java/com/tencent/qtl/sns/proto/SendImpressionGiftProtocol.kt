/*
 * Sends uuid, item id and count to the expression send path, and logs the raw response before the
 * normal IntResultProtocol parsing runs.
 */
package com.tencent.qtl.sns.proto

import com.google.gson.JsonObject
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/mine/expression/send")
class SendImpressionGiftProtocol constructor(private val uuid: String, private val itemId: String,private val num: Int) :
        IntResultProtocol() {

    override fun getProtocolBody(): String {
        val body = JsonObject()
        body.addProperty("uuid", "" + uuid)
        body.addProperty("id", "" + itemId)
        // num goes out as a JSON number, while uuid and id are sent as strings.
        body.addProperty("num", num)
        return body.toString()
    }

    override fun parseResponse(rsp: String): BaseProtocol<Int>.ProtocolResponse {
        // Logs the full raw response under this class's tag, then hands it to the superclass
        // unchanged.
        Logger2.log("SendImpressionGiftProtocol", "result:" + rsp)
        return super.parseResponse(rsp)
    }
}
