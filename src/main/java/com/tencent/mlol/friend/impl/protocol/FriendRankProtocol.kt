package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName
import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** The friend rank card of a game's friend list header: the top three and the user's own place, for the role's scene. */
@Protocol(path = "/go/relation/friend/rank")
class FriendRankProtocol(private val scene: String) : BaseProtocol<FriendRankDataResult>() {
    override fun getProtocolBody(): String = GsonUtils.toJson(Req(scene))

    private class Req(@SerializedName("scene") val scene: String)
}
