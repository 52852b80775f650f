package com.tencent.qtl.module_account.game_role.data

/**
 * The user's main role in one game: the account (uuid) it belongs to, its area and its scene id.
 */
class MainRoleInfo(
    var gameId: String = "",
    var uuid: String = "",
    var areaId: Int = 0,
    var areaName: String = "",
    var roleId: String = "",
    var scene: String = "",
    var icon: String = ""
)
