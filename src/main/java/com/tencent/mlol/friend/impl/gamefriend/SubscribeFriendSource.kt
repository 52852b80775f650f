/*
 * Common contract for subscription sources: given a scene, report subscribed (id, scene) pairs
 * through a callback.
 */
package com.tencent.mlol.friend.impl.gamefriend

/**
 * 订阅好友数据源 — 声明如何拉取订阅的好友列表
 *
 * 实现：[GameFriendSubscribeFetcher]、[RelationSubscribeSource]
 */
internal fun interface SubscribeFriendSource {
    fun fetchSubscribeFriends(scene: String, callback: (List<Pair<String, String>>) -> Unit)
}
