package com.tencent.qt.qtl.account

import com.tencent.mlol.zonemain.GameZone
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo

/** The roles of the logged-in account, looked up across its games (the main roles kept on the device). */
object AccountRoleManager {

    /** The account's role that the scene names, or null when the scene is not one of its roles. */
    fun findRoleByScene(scene: String?): MainRoleInfo? {
        if (scene.isNullOrEmpty()) return null
        return GameZone.values().firstNotNullOfOrNull { zone ->
            GameRoleHelper.getMainRoleInfo(zone.zoneName)?.takeIf { it.scene == scene }
        }
    }
}
