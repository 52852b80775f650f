/*
 * Reports a pass task for a scene to the agame benefits path, with a JSON body of scene and
 * task_id. The reply is typed as Any.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/agame/benefits/mval_pass_task_report", thread = ProtocolThread.MainThread)
class AgameMvalPassTaskReportProtocol(private val scene: String, private val taskId: String?) :
    BaseProtocol<Any>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("scene", scene)
            // taskId goes to addProperty as it is, with no "" fallback like the one
            // MvalPassReportProtocol applies.
            addProperty("task_id", taskId)
        }.toString()
    }
}
