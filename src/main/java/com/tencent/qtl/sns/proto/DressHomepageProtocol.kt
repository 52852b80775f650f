/*
 * Sends a body holding only uuid to the dress homepage_content path, with BaseProtocol
 * parameterized by DressInfo.
 */
package com.tencent.qtl.sns.proto

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * The thread is set to ProtocolThread.MainThread, unlike the other protocols in this package.
 */
@Protocol(path = "/go/user_profile/dress/homepage_content",thread = ProtocolThread.MainThread)
class DressHomepageProtocol constructor(private val uuid:String):BaseProtocol<DressInfo>(){
    override fun getProtocolBody(): String {
        val body = JsonObject()
        body.addProperty("uuid",uuid)
        return body.toString()
    }
}
