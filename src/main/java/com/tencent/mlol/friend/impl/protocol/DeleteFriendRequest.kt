package com.tencent.mlol.friend.impl.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** Deletes a game friend: the user's role scene and the friend's scene. */
@Protocol(path = "/go/relation/game_friend/del")
internal class DeleteFriendRequest(private val scene: String, private val friendScene: String?) : BaseProtocol<GameFriendDelRsp>() {
    override fun getProtocolBody(): String = GsonUtils.toJson(GameFriendDelReq(scene, friendScene))
}
