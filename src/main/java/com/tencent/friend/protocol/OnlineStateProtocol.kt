package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * The game friends online in an area (scene) of the game: the online users. The code names no path
 * for it; this one is chosen.
 */
@Protocol(path = "/go/relation/game_friend/online_state")
class OnlineStateProtocol(areaId: Int, scene: String) : BaseProtocol<List<OnlineStateUser>>(Req(areaId, scene)) {

    class Req(@SerializedName("area_id") val areaId: Int, @SerializedName("scene") val scene: String)
}
