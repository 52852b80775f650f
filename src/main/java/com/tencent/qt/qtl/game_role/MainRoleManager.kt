package com.tencent.qt.qtl.game_role

import com.tencent.qtl.module_account.game_role.data.MainRoleInfo

/**
 * The user's main roles by game for the role pages: the main role of a game, how many roles a
 * game holds (its main role or none), and a reload of the role list (GameRoleHelper).
 */
object MainRoleManager {
    @JvmStatic
    fun getMainRole(gameKey: String?): MainRoleInfo? = GameRoleHelper.getMainRoleInfo(gameKey)

    @JvmStatic
    fun getRoleCount(gameKey: String?): Int = if (getMainRole(gameKey) == null) 0 else 1

    @JvmStatic
    fun updateRoles(force: Boolean) = GameRoleHelper.refresh(force)
}
