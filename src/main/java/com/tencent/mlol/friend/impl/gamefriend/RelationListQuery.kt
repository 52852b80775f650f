/*
 * Queries the current user's game relation list for one area scene and maps it to GameFriendEntity
 * objects. fetchRelationList builds a single QueryRelationListReq, sends it with ProtocolSender as
 * a suspending call, and converts each returned relation with RelationMapper. The uuid and
 * areaScene given at construction are the only inputs.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.container.protocol.ProtocolSender
import com.tencent.mlol.friend.api.entity.GameFriendEntity
import com.tencent.mlol.friend.impl.protocol.QueryRelationListReq
import com.tencent.mlol.friend.impl.protocol.QueryRelationListRequest
import com.tencent.mlol.friend.impl.protocol.QueryRelationListRsp

/**
 * 关系列表查询器 — 通过 QueryRelationList 协议获取游戏关系好友列表
 *
 * @param uuid 用户 UUID
 * @param areaScene 大区场景值
 */
internal class RelationListQuery(
    private val uuid: String,
    private val areaScene: String,
) {

    /**
     * 执行查询并返回游戏关系好友列表
     *
     * @return 映射后的 GameFriendEntity 列表
     */
    suspend fun fetchRelationList(): List<GameFriendEntity> {
        // Only one request is sent, with an empty baton, and no follow-up request is made from the
        // response.
        val req = buildRequest("")
        val result = ProtocolSender.send(QueryRelationListRequest(req))
        // A failed send returns an empty list, just like a successful response with no relations.
        if (!result.isSuccess) return emptyList()
        // Null relation entries are skipped, as are any that RelationMapper maps to null. For
        // example, three entries with one null give at most two friends.
        return (result.data as QueryRelationListRsp?)
            ?.relationList
            ?.mapNotNull { it?.let { relation -> RelationMapper.toFriendEntity(relation) } }
            ?: emptyList()
    }

    private fun buildRequest(baton: String): QueryRelationListReq =
        QueryRelationListReq().apply {
            mainUuid = uuid
            // The qualifier is needed because inside apply the bare name uuid refers to the
            // request's own property. The request's mainUuid and uuid both end up as the same user
            // uuid.
            this.uuid = this@RelationListQuery.uuid
            scene = areaScene
            this.baton = baton
            cacheVersion = ""
        }
}
