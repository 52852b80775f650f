package com.tencent.mlol.score.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.mlol.score.RateCommonStruct

/**
 * Publishes the user's rate for a rate id; the backend answers with the rating as it now stands.
 * The code names no path for it.
 */
@Protocol(path = "", thread = ProtocolThread.MainThread)
class PublishRateProtocol(private val rateId: String, private val rate: Float) : BaseProtocol<RateCommonStruct>() {
    override fun getProtocolBody(): String {
        val param = JsonObject()
        param.addProperty("rate_id", rateId)
        param.addProperty("rate", rate)
        return param.toString()
    }
}
