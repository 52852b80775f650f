/*
 * Updates a message seq on the server: the caller's UpdateMessageSeqReq is serialized with Gson as
 * the body of /go/chat/message/seq/update, and the reply is typed UpdateMessageSeqRsp.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * 更新消息 seq
 */
@Protocol(path = "/go/chat/message/seq/update", thread = ProtocolThread.MainThread)
class UpdateMessageSeqProtocol(private val req:UpdateMessageSeqReq) : BaseProtocol<UpdateMessageSeqRsp>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(req)
    }

    companion object {

    }

}
