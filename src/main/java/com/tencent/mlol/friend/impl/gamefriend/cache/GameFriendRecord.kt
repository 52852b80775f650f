package com.tencent.mlol.friend.impl.gamefriend.cache

/** A game friend as the local friend cache keeps it: its uuid, game scene and friend group. */
data class GameFriendRecord(
    val uuid: String? = null,
    val scene: String? = null,
    val groupName: String? = null
)
