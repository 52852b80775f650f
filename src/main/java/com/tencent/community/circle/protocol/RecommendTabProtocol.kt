package com.tencent.community.circle.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.NamedProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/mlol_ugc/tab")
class RecommendTabProtocol : NamedProtocol<List<CircleTab>>() {

    override fun getProtocolName(): String {
        return "recommend_circle_tab";
    }

    override fun getProtocolBody(): String {
        // Gson serializes an empty JsonObject as "{}", so this request sends no body parameters.
        val json = JsonObject()
        val paramJson = json.toString()
        return paramJson
    }
}
