package com.tencent.qt.qtl.game_role

import androidx.fragment.app.FragmentActivity
import com.tencent.qtl.module_account.game_role.data.RoleSelectResult
import com.tencent.wgx.utils.dialog.DialogUtil

/**
 * The role picker of a game: a list of the user's roles there (the main role kept on the device; the
 * code has no role-list path). The role picked is handed back; with no role at all, a null role.
 */
object GameRoleSelector {

    fun interface Callback {
        fun onSelected(result: RoleSelectResult)
    }

    /** areaId/roleId name the role in use; scene (null from the callers) narrows nothing here. */
    @JvmStatic
    fun show(activity: FragmentActivity, gameId: String?, areaId: Int, roleId: String?, scene: String?, callback: Callback) {
        val roles = listOfNotNull(GameRoleHelper.getMainRoleInfo(gameId))
        if (roles.isEmpty()) {
            callback.onSelected(RoleSelectResult(null))
            return
        }
        DialogUtil.showListDialog(activity, null, roles.map { it.roleId }.toTypedArray()) { _, _, position, _ ->
            callback.onSelected(RoleSelectResult(roles[position]))
        }
    }
}
