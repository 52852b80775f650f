package com.tencent.mlol.friend.impl

import com.tencent.mlol.friend.api.FriendListCallback
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.mlol.friend.api.entity.FriendEntity

/**
 * The friend data of the logged-in user. The code holds no path for the SNS friend list, the game
 * relation list or the online reminder, so nothing is pulled: the lists are empty and a
 * subscribe or unsubscribe reports failure.
 */
class FriendDataServiceImpl : IFriendDataService {
    override val recentSnsFriends: List<FriendEntity>
        get() = emptyList()

    override fun prePullSnSFriends() {}

    override fun getCachedGameFriends(scene: String): List<FriendEntity> = emptyList()

    override fun getCachedGameFriends(scene: String, callback: FriendListCallback) = callback.onResult(emptyList())

    override fun pullGameFriend(scene: String, callback: FriendListCallback) = callback.onResult(emptyList())

    override fun subscribeGameFriend(myScene: String, scene: String, uuid: String,
                                     callback: (Boolean, Int, String?) -> Unit) = callback(false, -1, null)

    override fun unsubscribeGameFriend(friendId: String, zoneId: String, uuid: String,
                                       callback: (Boolean, Int, String?) -> Unit) = callback(false, -1, null)
}
