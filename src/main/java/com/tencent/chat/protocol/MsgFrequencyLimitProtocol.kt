/*
 * Fetches the message frequency limit from a key-value endpoint whose key is carried in the path
 * query, so the body is empty. parseResponse replaces the base parsing. A null or empty reply
 * becomes code -1 with an explanatory message. Any other reply is parsed whole as
 * MsgFrequencyLimitRsp with code 0.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/zone/kv?key=msg_frequency_limit", thread = ProtocolThread.NetworkThread)
class MsgFrequencyLimitProtocol : BaseProtocol<MsgFrequencyLimitRsp>() {
    override fun getProtocolBody(): String {
        return ""
    }

    override fun parseResponse(resultString: String?): BaseProtocol<MsgFrequencyLimitRsp>.ProtocolResponse {
        val response = ProtocolResponse()
        if (resultString.isNullOrEmpty()) {
            response.code = -1
            response.msg = "resultString is null or empty"
        } else {
            response.code = 0
            response.data = GsonUtils.fromJson(resultString, MsgFrequencyLimitRsp::class.java)
        }
        return response
    }
}
