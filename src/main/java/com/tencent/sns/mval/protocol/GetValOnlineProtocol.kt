/*
 * Asks the server for the online value of a uuid in a scene. The body is a two-field JSON object,
 * and the reply is split into code, message and the data field kept as raw JSON text.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import org.json.JSONObject

@Protocol(
    path = "/go/mine/card/get_val_online",
    thread = ProtocolThread.MainThread
)
class GetValOnlineProtocol(private val uuid: String?, private val scene: String?) :
    BaseProtocol<String>() {
    override fun getProtocolBody(): String {
        val bodyJson = JsonObject()
        bodyJson.addProperty("uuid", uuid)
        bodyJson.addProperty("scene", scene)
        return bodyJson.toString()
    }

    override fun parseResponse(response: String): BaseProtocol<String>.ProtocolResponse {
        val responseRet = ProtocolResponse()
        val json = JSONObject(response)
        // A reply without a result field gets code -4.
        responseRet.code = json.optInt("result", -4)
        responseRet.msg = json.optString("msg")
        // Data of any JSON type is kept as its text, and an absent data key becomes the string
        // "null".
        responseRet.data = json.opt("data").toString()
        return responseRet
    }
}
