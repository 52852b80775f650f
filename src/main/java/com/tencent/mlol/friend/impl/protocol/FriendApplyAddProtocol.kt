/*
 * Sends a friend-apply-add request whose JSON body is a GameFriendAddReq built from the two
 * constructor strings, with GameFriendAddRsp as its response type.
 */
package com.tencent.mlol.friend.impl.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/relation/friend/apply/add")
class FriendApplyAddProtocol(private val scene: String,private val friendScene:String) : BaseProtocol<GameFriendAddRsp>() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(GameFriendAddReq(scene,friendScene))
    }
}
