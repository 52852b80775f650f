package com.tencent.mlol.friend.api

import com.tencent.mlol.friend.api.entity.FriendEntity
import com.tencent.wegamex.service.WegameService

/**
 * Friend data of the logged-in user: SNS friends and game friends per game zone (scene).
 */
interface IFriendDataService : WegameService {
    /** The SNS friends last pulled, most recent first. */
    val recentSnsFriends: List<FriendEntity>

    /** Pulls the SNS friend list ahead of its first use. */
    fun prePullSnSFriends()

    fun getCachedGameFriends(scene: String): List<FriendEntity>

    fun getCachedGameFriends(scene: String, callback: FriendListCallback)

    fun pullGameFriend(scene: String, callback: FriendListCallback)

    /** Starts the online reminder of a game friend (scene) for my role (myScene); callback gets (success, code, message). */
    fun subscribeGameFriend(myScene: String, scene: String, uuid: String,
                            callback: (Boolean, Int, String?) -> Unit)

    /** Stops the online reminder of a game friend; callback gets (success, code, message). */
    fun unsubscribeGameFriend(friendId: String, zoneId: String, uuid: String,
                              callback: (Boolean, Int, String?) -> Unit)
}
