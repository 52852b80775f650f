/*
 * Asks /go/chat/user/online_state whether one user is online, sending the constructor's uuid
 * inside an OnlineRequest serialized with Gson; the reply is typed OnlineStateRsp.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * 判断用户是否在线
 */
@Protocol(path = "/go/chat/user/online_state", thread = ProtocolThread.MainThread)
class OnlineStateProtocol(private val uuid: String) : BaseProtocol<OnlineStateRsp>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(OnlineRequest((uuid)))
    }
}
