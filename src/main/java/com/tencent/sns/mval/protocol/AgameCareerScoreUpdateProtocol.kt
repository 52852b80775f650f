/*
 * Posts a single scene value to the agame career score update path and reads the reply as a
 * ValEvaluateEntity. The request body is a one-key JSON object.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/agame/career/score/update", thread = ProtocolThread.MainThread)
class AgameCareerScoreUpdateProtocol(private val scene: String) :
    BaseProtocol<ValEvaluateEntity>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("scene", scene)
        }.toString()
    }
}
