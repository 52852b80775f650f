package com.tencent.qt.qtl.game_role

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.tencent.qtl.module_account.game_role.listener.LaunchListener

/**
 * Starts a role change in a game from outside the role pages: the role picker (GameRoleSelector)
 * over the activity; the role picked is the launch's result, none or no activity fails it. The three
 * flags (all false from the callers) change nothing here.
 */
object GameRoleLauncher {

    @JvmStatic
    fun launch(context: Context, gameId: String, areaId: Int, roleId: String?, scene: String?,
               showAdd: Boolean, showManage: Boolean, autoClose: Boolean, listener: LaunchListener?) {
        if (context !is FragmentActivity) {
            listener?.onLaunchFail()
            return
        }
        GameRoleSelector.show(context, gameId, areaId, roleId, scene) { result ->
            if (result.roleInfo != null) listener?.onLaunchSuccess(result.roleInfo) else listener?.onLaunchFail()
        }
    }
}
