/*
 * Reports a pass task to the server. The body is a JSON object holding scene and task_id, and
 * because parseResponse is not overridden, the reply is handled by BaseProtocol.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(
    path = "/go/agame/benefits/mval_pass_task_report",
    thread = ProtocolThread.MainThread
)
class PassTaskReportProtocol(private val scene: String, private val task_id: String?) :
    BaseProtocol<Any>() {
    override fun getProtocolBody(): String {
        val bodyJson = JsonObject()
        bodyJson.addProperty("scene", scene)
        bodyJson.addProperty("task_id", task_id)
        return bodyJson.toString()
    }
}
