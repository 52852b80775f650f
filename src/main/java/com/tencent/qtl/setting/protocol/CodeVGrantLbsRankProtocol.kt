package com.tencent.qtl.setting.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

/**
 * The mobile game's grant of the user's location for its same-city rank, as GrantLbsRankProtocol.
 * The code names no path for it; this one follows the other codev setting paths.
 */
@Protocol(path = "/go/codev/setting/lbs_rank_grant")
class CodeVGrantLbsRankProtocol(private val grant: Boolean) : IntResultProtocol() {

    override fun getProtocolBody(): String {
        val body = JsonObject()
        body.addProperty("grant", grant)
        return body.toString()
    }
}
