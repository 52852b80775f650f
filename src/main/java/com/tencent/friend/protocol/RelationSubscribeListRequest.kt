package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** The friends whose online reminder my role (scene) has set. The code names no path; this one is chosen. */
@Protocol(path = "/go/relation/val/subscribe/list")
class RelationSubscribeListRequest(scene: String) : BaseProtocol<RelationSubscribeListRsp>(Req(scene)) {

    class Req(@SerializedName("scene") val scene: String)
}
