/*
 * Defines how online states are fetched per uuid, plus a shared all-offline starting map.
 */
package com.tencent.mlol.friend.impl.gamefriend

/**
 * 抽象在线状态查询。
 */
interface OnlineStateSource {
    suspend fun fetchOnlineStates(
        context: GameFriendContext?,
        followUuids: List<String>,
        unfollowUuids: List<String>
    ): Map<String, GameFriendOnlineState>

    fun offlineStates(uuid: List<String>): MutableMap<String, GameFriendOnlineState> {
        // The map keeps the order of the given list, and a repeated uuid keeps a single entry.
        val map = linkedMapOf<String, GameFriendOnlineState>()
        uuid.forEach { map[it] = GameFriendOnlineState("游戏离线", "#aeaeae", false) }
        return map
    }
}
