package com.tencent.mlol.friend.impl.gamefriend

/**
 * Mutable online flag plus the label text and color string for one friend.
 */
data class GameFriendOnlineState(
    var onlineStatus: String,
    var onlineStatusColor: String,
    var isOnline: Boolean,
)
