/*
 * Fetches the subscribed-friend list through SubscribeFriendManager and hands it to the caller as
 * (uuid, scene) pairs. fetchSubscribeFriends wraps the caller's lambda in a private callback
 * object. On success the response is mapped to pairs; on failure the error is logged and an empty
 * list is posted to the main executor. The caller receives a list on both paths.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.common.log.Logger2
import com.tencent.friend.subscribe.SubscribeFriendManager
import com.tencent.mlol.friend.impl.entity.SubscribeFriendListResponse
import com.tencent.mlol.thread.ThreadManager

/**
 * 订阅好友拉取器 — 通过 SubscribeFriendManager 获取订阅列表
 */
internal class GameFriendSubscribeFetcher : SubscribeFriendSource {

    override fun fetchSubscribeFriends(
        scene: String,
        callback: (List<Pair<String, String>>) -> Unit,
    ) {
        SubscribeFriendManager.pullSubscribeFriends(scene, "", "", SubscribeFriendCallback(callback))
    }

    /**
     * 订阅好友回调
     *
     * @param callback 回调函数
     */
    private class SubscribeFriendCallback(
        private val callback: (List<Pair<String, String>>) -> Unit,
    ) : SubscribeFriendManager.Callback<SubscribeFriendListResponse> {

        override fun onSuccess(response: SubscribeFriendListResponse?) {
            // A null response or a null friendList both give an empty list. The list is passed on
            // the thread that calls onSuccess, with no switch to the main executor.
            val list = response?.friendList?.map { Pair(it.uuid, it.scene) } ?: emptyList()
            callback(list)
        }

        override fun onFail(errCode: Int, errMsg: String?, extra: String?) {
            Logger2.e("LolSubscribeListHelper", "pullSubScribeFriends failed: $errCode, $errMsg, $extra")
            // Failure hands the caller an empty list rather than an error, so callers cannot tell
            // a failed pull from having no subscriptions.
            ThreadManager.getInstance().getMainExecutor().execute { callback(emptyList()) }
        }
    }
}
