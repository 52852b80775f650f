package com.tencent.qtl.module_account.game_role.listener

/**
 * Told how a game role launch ended.
 */
interface LaunchListener {
    fun onLaunchSuccess(data: Any?)
    fun onLaunchFail()
}
