/*
 * Declares the group session list call: the request object is serialized to JSON as the body and
 * the reply is typed as GetGroupSessionListRsp.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/chat/group/session/list")
class GroupSessionListProtocol constructor(private val request: GetGroupSessionListRequest) :
    BaseProtocol<GetGroupSessionListRsp>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(request)
    }
}
