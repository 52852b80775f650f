/*
 * Sends one chat message by serializing the caller's SendChatMsgRequest as the body of
 * /go/chat/message/send, and adjusts the parsed reply so one extra server result also counts as
 * success.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import org.json.JSONObject

@Protocol(path = "/go/chat/message/send", thread = ProtocolThread.MainThread)
class SendChatMsgProtocol(private val req:SendChatMsgRequest) : BaseProtocol<SendChatMsgResponse>(){

    override fun getProtocolBody(): String {
        return GsonUtils.toJson(req)
    }

    override fun parseResponse(data: String?): ProtocolResponse {
        val rsp = super.parseResponse(data)
        // If data is not valid JSON, the exception is only printed and the base parser's rsp is
        // returned unchanged.
        try {
            val json = JSONObject(data)
            // A result of 1998 is rewritten to code 0; a missing result reads as -4 and leaves the
            // base parser's code alone.
            if (json.optInt("result", -4) == 1998) {
                rsp.code = 0
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return rsp
    }

    companion object {
    }

}
