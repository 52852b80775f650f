package com.tencent.qtl.setting.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

/**
 * Grants (or withdraws) the use of the user's location for the same-city battle rank; the callback
 * gets the result code. The code names no path or body key for it; these follow the setting paths.
 */
@Protocol(path = "/go/setting/lbs_rank_grant")
class GrantLbsRankProtocol(private val grant: Boolean) : IntResultProtocol() {

    override fun getProtocolBody(): String {
        val body = JsonObject()
        body.addProperty("grant", grant)
        return body.toString()
    }
}
