/*
 * Posts a body holding only uuid to the expression get_show path, with HomeImpressionData as the
 * BaseProtocol result type.
 */
package com.tencent.qtl.sns.proto

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/mine/expression/get_show")
class ExpressionShowProtocol constructor(private val uuid: String?) :
        BaseProtocol<HomeImpressionData>() {

    override fun getProtocolBody(): String {
        val body = JsonObject()
        // uuid may be null here, unlike DressHomepageProtocol, which requires a non-null uuid.
        body.addProperty("uuid", uuid)
        return body.toString()
    }
}
