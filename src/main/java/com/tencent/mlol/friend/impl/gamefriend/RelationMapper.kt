/*
 * Converts one relation from the relation-list response into a GameFriendEntity by copying its
 * fields across.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.mlol.friend.api.entity.GameFriendEntity
import com.tencent.mlol.friend.impl.protocol.QueryRelationListRsp

internal fun QueryRelationListRsp.Relation.asFriendEntity(): GameFriendEntity {
    // The copy is needed because inside apply an unqualified name such as uuid would resolve to
    // the new entity's own property.
    val relation = this
    return GameFriendEntity().apply {
        uuid = relation.uuid
        scene = relation.scene
        areaId = relation.areaId
        groupName = relation.groupName
        // Every mapped entity starts unselected.
        selected = false
        sessionId = relation.sessionId
        sceneUuid = relation.sceneUuid
        onlineStatus = relation.onlineStatus
        onlineStatusColor = relation.onlineStatusColor
        recommendReason = relation.recommendReason
        algoInfo = relation.algoInfo
        roleIdentity = relation.roleIdentity
    }
}
