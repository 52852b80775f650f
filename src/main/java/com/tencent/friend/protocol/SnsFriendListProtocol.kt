package com.tencent.friend.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.friend.impl.entity.FriendListResult

/**
 * The friend list of a user in one scene, since the version given ("" for the whole list). The
 * code names no path for it; this one is chosen.
 */
@Protocol(path = "/go/relation/friend/list")
class SnsFriendListProtocol(myUuid: String?, uuid: String?, scene: String?, version: String?) :
    BaseProtocol<FriendListResult>(Req(myUuid, uuid, scene, version)) {

    class Req(
        @SerializedName("my_uuid") val myUuid: String?,
        @SerializedName("uuid") val uuid: String?,
        @SerializedName("scene") val scene: String?,
        @SerializedName("version") val version: String?
    )
}
