/*
 * Reports a pass for a scene and a task to the codev benefits path. It extends IntResultProtocol
 * instead of BaseProtocol.
 */
package com.tencent.sns.mval.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.container.protocol.IntResultProtocol

@Protocol(path = "/go/codev/benefits/mval_pass_report", thread = ProtocolThread.MainThread)
class MvalPassReportProtocol(private val scene: String?, private val taskId: String?) :
    IntResultProtocol() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            // Both fields fall back to "", so two nulls still send {"scene":"","task_id":""}.
            addProperty("scene", scene?:"")
            addProperty("task_id", taskId?:"")
        }.toString()
    }
}
