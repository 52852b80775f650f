package com.tencent.mlol.friend.api.entity

import com.tencent.profile.user.entity.User

/**
 * A friend in a game zone (a relation of the game friend list), with the user loaded for it and
 * whether the logged-in user subscribed to its online reminder.
 */
class GameFriendEntity {
    var uuid: String? = null
    var targetUuid: String? = null
    var scene: String? = null
    var areaId: String? = null
    var groupName: String? = null
    var selected: Boolean = false
    var sessionId: String? = null
    var sceneUuid: String? = null
    var onlineStatus: String? = null
    var onlineStatusColor: String? = null
    var recommendReason: String? = null
    var algoInfo: AlgoInfo? = null
    var roleIdentity: String? = null
    var roleName: String? = null
    var avatarUrl: String? = null
    var subscribed: Boolean = false
    var user: User? = null
}
