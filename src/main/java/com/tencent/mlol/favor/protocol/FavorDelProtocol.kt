package com.tencent.mlol.favor.protocol

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.favor.api.FavorUtils
import org.json.JSONObject

/** Removes a favourite by the key FavorAddProtocol saved it under; the answer's data is whether it succeeded (UnFavorCallback reads a Boolean). */
@Protocol(path = "/go/favorites/del")
class FavorDelProtocol(private val newsUrl: String?) : BaseProtocol<Boolean>() {

    override fun parseData(json: JSONObject, code: Int): Boolean = code == 0

    override fun getProtocolBody(): String? {
        val params = JsonObject()
        params.addProperty("app_id", AppContext.getAppId())
        params.addProperty("client_type", AppContext.getClientType())
        params.addProperty("key", FavorUtils.toKey(FavorUtils.toItemUrl(newsUrl)))
        return params.toString()
    }
}
