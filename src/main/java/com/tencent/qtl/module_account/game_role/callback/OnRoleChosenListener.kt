package com.tencent.qtl.module_account.game_role.callback

import com.tencent.qtl.module_account.game_role.data.GameRoleAccountData

/**
 * Told which role (with its account) the user chose in a role selector.
 */
interface OnRoleChosenListener {
    fun noticeChooseRoleInfo(roleData: GameRoleAccountData)
}
