package com.tencent.mlol.friend.api

import com.tencent.mlol.friend.api.entity.FriendEntity

/** Receives a friend list from IFriendDataService. */
fun interface FriendListCallback {
    fun onResult(friends: List<FriendEntity>)
}
