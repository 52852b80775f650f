/*
 * Fetches the review data for one match. The request body is a JSON object carrying only the match
 * id. The reply is reduced to a result code, a message and the raw data text.
 */
package com.tencent.chat_room.match.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import org.json.JSONObject

/**
 * des    : 赛事复盘数据获取
 */

@Protocol(
    path = "/go/club/match/val_match_review",
    thread = ProtocolThread.MainThread
)
class ValMatchReviewProtocol(
    private val matchId: String?
) :
    BaseProtocol<String>() {

    override fun getProtocolBody(): String {
        val body = JsonObject()
        body.addProperty("match_id",matchId)
        return body.toString()
    }

    override fun parseResponse(protocolResponse: String): ProtocolResponse {
        val res = ProtocolResponse()
        val json = JSONObject(protocolResponse)
        // A reply with no "result" key gets the code -4.
        res.code = json.optInt("result", -4)
        res.msg = json.optString("msg")

        // data is kept as unparsed JSON text for the caller to decode, and a missing field becomes
        // the text "null".
        res.data = json.opt("data").toString()

        return res
    }
}
