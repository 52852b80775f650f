/*
 * Requests the friend-apply list at the annotated path by serializing the scene and a numeric
 * timestamp into GameFriendApplyListReq JSON.
 */
package com.tencent.mlol.friend.impl.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/relation/friend/apply/list")
class FriendApplyListProtocol(private val scene: String,private val timestamp:String) : BaseProtocol<GameFriendApplyListRsp>() {
    override fun getProtocolBody(): String {
        // A timestamp that isn't a whole number, such as "abc" or "1.5", becomes 0 instead of
        // throwing.
        return GsonUtils.toJson(GameFriendApplyListReq(scene,timestamp.toLongOrNull()?:0))
    }
}
