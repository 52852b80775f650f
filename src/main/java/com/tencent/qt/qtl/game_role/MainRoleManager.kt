package com.tencent.qt.qtl.game_role

import com.tencent.qt.qtl.account.AccountRoleManager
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

    /** Whether the scene names one of the account's own roles. */
    fun isMyScene(scene: String?): Boolean = AccountRoleManager.findRoleByScene(scene) != null

    @JvmStatic
    fun updateRoles(force: Boolean) = GameRoleHelper.refresh(force)
}
