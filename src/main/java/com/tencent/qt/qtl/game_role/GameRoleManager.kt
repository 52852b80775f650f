package com.tencent.qt.qtl.game_role

import com.tencent.container.app.AppConfig2
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo

/**
 * Entry to the user's game roles for pages outside the role module: the main role of a game and
 * the role of the game zone the app shows now.
 */
object GameRoleManager {

    /** The main role in a game (zone name), or null when the user has none there. */
    @JvmStatic
    fun getMainRole(gameId: String?): MainRoleInfo? = GameRoleHelper.getMainRoleInfo(gameId)

    /** The role id of the main role in the current game zone; "" without one. */
    fun getCurrentRoleId(): String = getMainRole(AppConfig2.getCurrentGameZone())?.roleId ?: ""
}
