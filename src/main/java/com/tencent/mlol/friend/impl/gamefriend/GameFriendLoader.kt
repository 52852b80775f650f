/*
 * Builds a scene's game friend list in one of two ways: it reads the list from FriendCache, or it
 * fetches it page by page over the relation-list protocol. The areaScene given at construction is
 * used both for the cache and for each request. fetchPage seeds an empty page with a baton, and
 * queryRelations grows that page one response at a time.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.container.app.AppContext
import com.tencent.container.protocol.ProtocolSender
import com.tencent.mlol.friend.api.entity.GameFriendEntity
import com.tencent.mlol.friend.impl.gamefriend.cache.FriendCache
import com.tencent.mlol.friend.impl.protocol.QueryRelationListProtocol
import com.tencent.mlol.friend.impl.protocol.QueryRelationListReq
import com.tencent.mlol.friend.impl.protocol.QueryRelationListRsp

internal class GameFriendLoader(private val areaScene: String) {

    /**
     * Wraps the cached list as a successful page with code 0 and no baton.
     */
    suspend fun fetchFriends(refresh: Boolean): GameFriendListPageData {
        val cachedList = FriendCache.load(areaScene, refresh)
        return GameFriendListPageData(
                true,
                0,
                "",
                cachedList,
                ""
        )
    }

    suspend fun cacheFriends(list: List<GameFriendEntity>) {
        FriendCache.save(areaScene, list)
    }

    /**
     * With refresh false only one page is fetched, and the baton in the result is what the caller
     * passes back to get the next page.
     */
    suspend fun fetchPage(refresh: Boolean = true, baton: String = ""): GameFriendListPageData {
        val initial = GameFriendListPageData(true, 0, "", emptyList(), baton)
        return queryRelations(initial, refresh)
    }

    // 拉取一页关系链并合并到已有列表；有下一页且 refresh 为 true 时继续拉取
    private suspend fun queryRelations(current: GameFriendListPageData, refresh: Boolean): GameFriendListPageData {
        val response = ProtocolSender.send(QueryRelationListProtocol(buildRequest(current.baton)))
        // A failed request ends the chain with only the error code and message; friends gathered
        // on earlier pages are not passed into this page.
        if (!response.isSuccess) {
            return GameFriendListPageData(false, response.errorCode, response.errorMsg ?: "")
        }
        val data = response.data as QueryRelationListRsp?
        val friends = data?.relationList.orEmpty().mapNotNull { relation ->
            relation?.let { it.asFriendEntity() }
        }
        val merged = GameFriendListPageData(
                true,
                response.errorCode,
                "",
                current.userFriendList + friends,
                data?.nextBaton ?: ""
        )
        // Recursion continues only while a non-empty baton comes back and refresh is set, so the
        // depth equals the page count. For example, pages of 2 and 3 friends with batons b1 and
        // then none yield one page of 5.
        return if (!data?.nextBaton.isNullOrEmpty() && refresh) {
            queryRelations(merged, refresh)
        } else {
            merged
        }
    }

    private fun buildRequest(baton: String): QueryRelationListReq {
        return QueryRelationListReq().apply {
            mainUuid = AppContext.getUuid()
            uuid = AppContext.getUuid()
            scene = areaScene
            this.baton = baton
            cacheVersion = ""
        }
    }

    companion object {
    }
}
