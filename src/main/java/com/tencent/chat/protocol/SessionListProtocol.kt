/*
 * Declares the session list call: the GetSessionListRequest is serialized to JSON as the body, the
 * reply is typed as GetSessionListResponse, and ProtocolThread.MainThread is selected.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "/go/chat/session/list", thread = ProtocolThread.MainThread)
class SessionListProtocol constructor(private val request: GetSessionListRequest) :
    BaseProtocol<GetSessionListResponse>() {

    override fun getProtocolBody(): String {
        return GsonUtils.toJson(request)
    }
}
