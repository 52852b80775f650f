/*
 * Requests the current team for the main codev role's scene and hands the result to
 * CodeVTeamManager. isFetchPending is set before posting and cleared in both callbacks, so
 * fetchCurrentTeam skips scheduling while a request is in flight.
 */
package com.tencent.game.codev.impl.team

import com.tencent.common.log.Logger
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qt.qtl.game_role.GameRoleHelper

object CodeVTeamFetchTask : Runnable {
    override fun run() {

        val mainRoleInfo = GameRoleHelper.getMainRoleInfo("codev")
        val scene = mainRoleInfo?.scene
        Logger.i("CodeVTeamManager", "scene: $scene")
        // Without a scene nothing is posted, and the pending flag stays unset.
        if (scene.isNullOrEmpty()) {
            return
        }
        CodeVTeamManager.isFetchPending = true

        CurrentTeamProtocol(scene).post(object : BaseProtocol.ProtocolCallback<TeamResult> {
            override fun onSuccess(result: TeamResult?, fromCache: Boolean) {
                CodeVTeamManager.applyTeamResult(result)
                CodeVTeamManager.isFetchPending = false
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                CodeVTeamManager.isFetchPending = false
            }
        })
    }
}
