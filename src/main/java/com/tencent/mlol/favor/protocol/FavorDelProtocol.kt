package com.tencent.mlol.favor.protocol

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.favor.api.FavorUtils

/** Removes a favourite by the key FavorAddProtocol saved it under. */
@Protocol(path = "/go/favorites/del")
class FavorDelProtocol(private val newsUrl: String?) : IntResultProtocol() {

    override fun getProtocolBody(): String? {
        val params = JsonObject()
        params.addProperty("app_id", AppContext.getAppId())
        params.addProperty("client_type", AppContext.getClientType())
        params.addProperty("key", FavorUtils.toKey(FavorUtils.toItemUrl(newsUrl)))
        return params.toString()
    }
}
