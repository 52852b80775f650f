/*
 * Writes the do-not-disturb setting for one session: the isSet and game-friend flags each pass
 * through toOneZero and are sent with the session id in UserDisturbSetReq.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.kit.dsl.toOneZero

@Protocol(path = "/go/chat/user/disturb/set")
class UserDisturbSetProtocol(private val sessionId:String,private val isSet:Boolean,private val isGameFriendChat:Boolean) : BaseProtocol<UserDisturbSetRsp>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(UserDisturbSetReq(sessionId,isSet.toOneZero(),isGameFriendChat.toOneZero()))
    }
}
