/*
 * Reads the do-not-disturb setting for one session; the session id and the game-friend flag,
 * passed through toOneZero, form the UserDisturbGetReq body.
 */
package com.tencent.chat.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.kit.dsl.toOneZero

@Protocol(path = "/go/chat/user/disturb/get")
class UserDisturbGetProtocol(private val sessionId:String,private val isGameFriendChat:Boolean) : BaseProtocol<UserDisturbGetRsp>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(UserDisturbGetReq(sessionId,isGameFriendChat.toOneZero()))
    }
}
