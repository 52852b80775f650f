package com.tencent.mlol.friend.impl.gamefriend.cache

import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.friend.api.entity.GameFriendEntity

/**
 * The game friends of an area scene kept for the process (uuid, scene, group), as last saved.
 */
internal object FriendCache {

    /** The saved friends of the scene, empty when none are saved; refresh reads the same list. */
    @Suppress("UNCHECKED_CAST")
    fun load(areaScene: String, refresh: Boolean): List<GameFriendEntity> =
        (CacheManager.getInstance().get(key(areaScene), List::class.java) as List<GameFriendRecord>?).orEmpty().map {
            GameFriendEntity().apply {
                uuid = it.uuid
                scene = it.scene
                groupName = it.groupName
            }
        }

    fun save(areaScene: String, list: List<GameFriendEntity>) =
        CacheManager.getInstance().put(key(areaScene), list.map { GameFriendRecord(it.uuid, it.scene, it.groupName) }, 0)

    private fun key(areaScene: String) = "game_friend_$areaScene"
}
