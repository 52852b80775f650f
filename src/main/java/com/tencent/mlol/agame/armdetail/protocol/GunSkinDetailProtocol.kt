/*
 * Requests one gun's skin detail, parsed as SkinBean. The body is a JSON object holding armId and
 * a fixed from value, and the URL switches to a codev path only when gameZone is codev.
 */
package com.tencent.mlol.agame.armdetail.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/agame/asset/gun_skin_detail", thread = ProtocolThread.MainThread)
class GunSkinDetailProtocol(
    private val armId: String?,
    private val gameZone: String?
) : BaseProtocol<SkinBean>() {

    override fun getProtocolBody(): String {
        val paramJson = JsonObject()
        paramJson.addProperty("armId", armId)
        paramJson.addProperty("from", "gl")
        return paramJson.toString()
    }

    override fun getUrl(): String {
        // Plain string equality, so a null gameZone falls through to the base class URL.
        if(gameZone == "codev") {
            return "https://${getHost()}/go/codev/asset/gun_skin_detail"
        }else {
            return super.getUrl()
        }
    }
}
