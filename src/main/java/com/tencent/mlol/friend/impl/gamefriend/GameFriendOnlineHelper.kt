/*
 * Resolves online states for friends by sending one GetGameOnlineProtocol request and merging the
 * reply into a map keyed by uuid. The map starts from offlineStates(uuids), and every entry is
 * stamped with the offline label and color. Reply entries whose key is in that map are then marked
 * online with their own label and color.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.common.log.Logger2
import com.tencent.container.protocol.ProtocolSender
import com.tencent.friend.protocol.GetGameOnlineProtocol
import com.tencent.friend.protocol.OnlineStatusInfo

class GameFriendOnlineHelper : OnlineStateSource {
    override suspend fun fetchOnlineStates(
        context: GameFriendContext?,
        uuids: List<String>,
        friendIds: List<String>
    ): Map<String, GameFriendOnlineState> {
        val gameId = context?.gameId?:""
        val protocol = GetGameOnlineProtocol(gameId, uuids, friendIds)
        val result = ProtocolSender.send(protocol)
        if (!result.isSuccess) {
            Logger2.error(TAG, "GetGameOnlineProtocol error:" + result.errorCode + result.errorMsg)
            // On failure an empty map is returned, not one filled with offline defaults.
            return emptyMap()
        }

        val onlineFriendMap = result.data as Map<String, OnlineStatusInfo>?
        val initFriendMap = offlineStates(uuids)
        // The reply's "offline" key holds the label and color for offline friends. Local defaults
        // apply when that entry or either of its fields is missing.
        val offLineTip = onlineFriendMap?.get("offline")?.statusText ?: "游戏离线"
        val offLineTipColor = onlineFriendMap?.get("offline")?.statusColor ?: "#aeaeae"
        initFriendMap.forEach {
            it.value.onlineStatus = offLineTip
            it.value.onlineStatusColor = offLineTipColor
        }
        // Reply keys missing from the initial map are ignored, so only requested uuids can be
        // marked online. A null text or color becomes an empty string.
        onlineFriendMap?.forEach { (uuidKey, value) ->
            val friendState = initFriendMap[uuidKey]
            if (friendState != null) {
                friendState.isOnline = true
                friendState.onlineStatus = value.statusText?:""
                friendState.onlineStatusColor = value.statusColor?:""
            }
        }
        return initFriendMap
    }

    companion object {
        private const val TAG="AGameFriendOnlineHelper"
    }
}
