/*
 * Saves the user's chosen tools. The given list is wrapped with the current uuid in a
 * SetToolItemBean, which Gson turns into the body.
 */
package com.tencent.sns.mval.tool

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(
    path = "/go/mine/card/set_tool",
    thread = ProtocolThread.MainThread
)
class SetToolProtocol(myList: MutableList<ToolItemBean>) : BaseProtocol<Any>() {
    /**
     * The caller's list itself is stored, not a copy, so changes made before the body is built are
     * sent.
     */
    private val myTools: MutableList<ToolItemBean> = myList

    override fun getProtocolBody(): String =
        GsonUtils.toJson(SetToolItemBean(uuid = AppContext.getUuid(), my_tools = myTools))
}
