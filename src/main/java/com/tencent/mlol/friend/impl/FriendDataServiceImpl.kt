/*
 * Serves the logged-in user's friends from two sources. prePullSnSFriends saves SNS friends into
 * SnsFriendCache under the null-scene key, and recentSnsFriends reads them back. Game friends come
 * from a single fetchPage call on a GameFriendLoader for each pull. The game-friend cache reads
 * always yield an empty list. Subscribe and unsubscribe post protocols and turn their answers into
 * (success, code, message) through AnswerCallback.
 */
package com.tencent.mlol.friend.impl

import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.friend.sns.FriendManager
import com.tencent.friend.sns.SnsFriendApi
import com.tencent.friend.sns.SnsFriendCache
import com.tencent.friend.protocol.SubscribeProtocol
import com.tencent.friend.protocol.UnsubscribeProtocol
import com.tencent.mlol.friend.api.FriendListCallback
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.mlol.friend.api.entity.FriendEntity
import com.tencent.mlol.friend.impl.entity.FriendListResult
import com.tencent.mlol.friend.impl.gamefriend.GameFriendLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The friend data of the logged-in user. The SNS friends are the community list (no scene) kept on
 * the device under SnSFriendFragment's key, pulled whole ahead of use; game friends are pulled with
 * GameFriendLoader (every page of the relation list). A game
 * friend's online reminder is set or stopped with the subscribe protocols (my scene, the friend's scene).
 */
class FriendDataServiceImpl : IFriendDataService {
    /**
     * Maps each cached SNS friend, newest ts first, to an entity whose userId and uuid are both
     * the friend's uuid. An empty or missing cache gives an empty list.
     */
    override val recentSnsFriends: List<FriendEntity>
        get() = SnsFriendCache.load(SnsFriendCache.keyOf(null)).orEmpty().sortedByDescending { it.ts }.map { FriendEntity().apply { userId = it.uuid; uuid = it.uuid } }

    /**
     * The logged-in user id is passed for both of the first two arguments. A failure is ignored,
     * so the cache keeps what it held before.
     */
    override fun prePullSnSFriends() = SnsFriendApi.pullSnsFriends(AppContext.getUserId(), AppContext.getUserId(), null, "",
        object : FriendManager.Callback<FriendListResult> {
            // Only addedUsers is saved, with null saved as an empty list.
            override fun onSuccess(result: FriendListResult) = SnsFriendCache.save(SnsFriendCache.keyOf(null), result.addedUsers.orEmpty())

            override fun onFail(retCode: Int, retMsg: String?, error: String?) {}
        })

    override fun getCachedGameFriends(scene: String): List<FriendEntity> = emptyList()

    override fun getCachedGameFriends(scene: String, callback: FriendListCallback) = callback.onResult(emptyList())

    override fun pullGameFriend(scene: String, callback: FriendListCallback) {
        // MainScope runs on the main dispatcher, so the callback is called on the main thread. If
        // fetchPage throws, the callback is not called at all.
        MainScope().launch {
            val friends = GameFriendLoader(scene).fetchPage().userFriendList.map { friend ->
                FriendEntity().apply {
                    uuid = friend.uuid
                    areaId = friend.areaId
                    name = friend.roleName
                    session_id = friend.sessionId
                }
            }
            callback.onResult(friends)
        }
    }

    override fun subscribeGameFriend(myScene: String, scene: String, uuid: String,
                                     callback: (Boolean, Int, String?) -> Unit) =
        SubscribeProtocol(myScene, scene).post(AnswerCallback(callback))

    override fun unsubscribeGameFriend(friendId: String, zoneId: String, uuid: String,
                                       callback: (Boolean, Int, String?) -> Unit) =
        UnsubscribeProtocol(friendId, zoneId).post(AnswerCallback(callback))

    /**
     * Success ignores the answer data and always reports (true, 0, null).
     */
    private class AnswerCallback(private val callback: (Boolean, Int, String?) -> Unit) : BaseProtocol.ProtocolCallback<String> {
        override fun onSuccess(data: String?, fromCache: Boolean) = callback(true, 0, null)

        override fun onFail(errCode: Int, errMsg: String?) = callback(false, errCode, errMsg)
    }
}
