/*
 * Sends a GetMessageListRequest as a JSON body to the message-list path and types the reply as
 * GetMessageListResponse. The annotation selects ProtocolThread.MainThread.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * IM聊天消息列表
 */
@Protocol(path = "/go/chat/message/list", thread = ProtocolThread.MainThread)
class MessageListProtocol(private val request: GetMessageListRequest) :
    BaseProtocol<GetMessageListResponse>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(request)
    }

    companion object
}
