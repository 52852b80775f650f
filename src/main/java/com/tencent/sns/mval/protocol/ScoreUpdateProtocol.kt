/*
 * Posts the given scene as the only JSON field to the career score update path, and expects a
 * ValEvaluateEntity carrying score_level and is_update.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/agame/career/score/update", thread = ProtocolThread.MainThread)
class ScoreUpdateProtocol(private val scene: String) : BaseProtocol<ValEvaluateEntity>() {
    override fun getProtocolBody(): String {
        val json = JsonObject()
        json.addProperty("scene", scene)
        return json.toString()
    }
}
