package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.mlol.friend.api.entity.GameFriendEntity

/**
 * Result of loading one friend list page. The defaults describe an empty page with no error.
 */
data class GameFriendListPageData(
    val isSuccess: Boolean,
    val errorCode: Int = 0,
    val errorMsg: String = "",
    val userFriendList: List<GameFriendEntity> = listOf(),
    val baton: String = "",
)
