/*
 * Fetches the user's tool lists. The body carries only the uuid from AppContext, read each time
 * the body is built, and the reply is typed as ToolsBean, with left_tools and my_tools.
 */
package com.tencent.sns.mval.tool

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(
    path = "/go/mine/card/get_tool_list",
    thread = ProtocolThread.MainThread
)
class GetToolListProtocol() : BaseProtocol<ToolsBean>() {
    override fun getProtocolBody(): String {
        val body = JsonObject()
        body.addProperty("uuid", AppContext.getUuid())
        return body.toString()
    }
}
