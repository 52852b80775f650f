/*
 * Fetches one page of the system message session list; the page string defaults to "1" and is
 * wrapped in SystemSessionListReq for the JSON body.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 *  系统消息会话列表接口
 */
@Protocol(path = "/go/chat/group/system/session/list/")
class SystemSessionListProtocol(private val page: String? = "1") : BaseProtocol<SystemSessionListRsp>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(SystemSessionListReq(page))
    }
}
