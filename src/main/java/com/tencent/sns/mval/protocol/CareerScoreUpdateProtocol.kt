/*
 * Builds the same request as the agame score update but sends it to the codev career score path.
 * The body is {"scene": scene} and the reply is a ValEvaluateEntity.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/codev/career/score/update", thread = ProtocolThread.MainThread)
class CareerScoreUpdateProtocol(private val scene: String) :
    BaseProtocol<ValEvaluateEntity>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("scene", scene)
        }.toString()
    }
}
