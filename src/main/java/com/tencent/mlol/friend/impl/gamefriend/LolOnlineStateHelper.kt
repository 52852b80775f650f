/*
 * Asks which users are online in game for the context's area and scene, using one protocol call.
 * It returns a uuid-to-state map that starts with every follow uuid offline, in their given order.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.common.log.Logger2
import com.tencent.container.protocol.ProtocolSender
import com.tencent.friend.protocol.OnlineStateProtocol
import com.tencent.friend.protocol.OnlineStateUser

/**
 * 游戏好友在线状态查询辅助类。
 *
 * 负责封装 GetOnlineStateProtocol 的调用，将响应转换为 UUID -> 在线状态 的映射。
 */
internal class LolOnlineStateHelper : OnlineStateSource {

    override suspend fun fetchOnlineStates(
        context: GameFriendContext?,
        followUuids: List<String>,
        unfollowUuids: List<String>
    ): Map<String, GameFriendOnlineState> {
        // A missing or non-numeric areaId is sent as 0, and a missing scene is sent as an empty
        // string.
        val areaId = context?.areaId?.toIntOrNull() ?: 0
        val scene = context?.scene.orEmpty()
        val response = ProtocolSender.send(OnlineStateProtocol(areaId, scene))

        val result = offlineStates(followUuids)
        // A failed call is logged, and the result is all follow uuids marked offline.
        if (!response.isSuccess) {
            Logger2.e("LOLGameFriendOnlineHelper", "GetOnlineStateProtocol error:" + response.errorCode + response.errorMsg)
            return offlineStates(followUuids)
        }

        val list = response.data as List<OnlineStateUser>?
        if (!list.isNullOrEmpty()) {
            // Each uuid in the reply is marked online, either replacing its offline entry or being
            // appended after it; for example, follows [a, b] with reply [b] give a offline and b
            // online.
            list.forEach { item ->
                val uuid = item.uuid.orEmpty()
                result[uuid] = GameFriendOnlineState("游戏在线", "#8bc151", true)
            }
            return result
        }
        return offlineStates(followUuids)
    }
}
