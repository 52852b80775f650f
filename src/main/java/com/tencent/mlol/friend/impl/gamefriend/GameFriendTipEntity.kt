package com.tencent.mlol.friend.impl.gamefriend

/**
 * 游戏好友提示条数据
 */
data class GameFriendTipEntity(val gameId: String, val scene: String?, var areaId: String?)
