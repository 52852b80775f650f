/*
 * Supplies no online states: every query returns an empty map, whatever uuids are passed.
 */
package com.tencent.mlol.friend.impl.gamefriend

/**
 * 空实现，始终返回空映射。
 */
class EmptyOnlineStateSource : OnlineStateSource {
    override suspend fun fetchOnlineStates(
        context: GameFriendContext?,
        followUuids: List<String>,
        unfollowUuids: List<String>
    ): Map<String, GameFriendOnlineState> = emptyMap()
}
