/*
 * Request for the rating info of one rate ID. The @Protocol annotation supplies the path and
 * main-thread delivery, and the body is sent as JSON.
 */
package com.tencent.mlol.score.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.mlol.score.RateCommonStruct

/**
 *@Description 获取评分信息
 */
@Protocol(
    path = "/go/vote/get_rate",
    thread = ProtocolThread.MainThread
)
class GetRateProtocol(private val rateId: String) : BaseProtocol<RateCommonStruct>() {
    /**
     * Builds {"rate_id": rateId}; JsonObject escapes the value when it is turned into a string.
     */
    override fun getProtocolBody(): String {
        val param = JsonObject()
        param.addProperty("rate_id", rateId)
        return param.toString()
    }
}
