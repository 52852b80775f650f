/*
 * Cached request for the tab path that yields a list of CircleTab and sends an empty JSON object
 * as its body.
 */
package com.tencent.community.circle.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.CacheProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/mlol_ugc/tab")
class RecommendTabProtocol : CacheProtocol<List<CircleTab>>() {

    override fun getCacheKey(): String {
        // The key is fixed, so every request shares one cache entry.
        return "recommend_circle_tab";
    }

    override fun getProtocolBody(): String {
        val json = JsonObject()
        val paramJson = json.toString()
        return paramJson
    }
}
