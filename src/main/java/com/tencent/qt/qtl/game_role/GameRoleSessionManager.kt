package com.tencent.qt.qtl.game_role

import com.tencent.container.app.AppConfig2
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo

/**
 * The game-role session: the main role of the game zone the app shows, whose area is the default
 * region. The code has no session path, so a refresh reads the roles kept on the device.
 */
object GameRoleSessionManager {
    @Volatile
    private var sessionRole: MainRoleInfo? = null

    @JvmStatic
    fun refresh(callback: Runnable?) {
        sessionRole = GameRoleHelper.getMainRoleInfo(AppConfig2.getCurrentGameZone())
        callback?.run()
    }
}
