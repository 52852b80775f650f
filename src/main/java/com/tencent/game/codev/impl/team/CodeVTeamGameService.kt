/*
 * Forwards team messages and team-state checks to CodeVTeamManager, and ignores room messages.
 */
package com.tencent.game.codev.impl.team

import com.tencent.game.codev.api.ICodeVGameService

class CodeVTeamGameService : ICodeVGameService {
    override fun onReceivedTeamMsg(msg: String?) {
        CodeVTeamManager.handleTeamMsg(msg)
    }

    override fun checkTeamStateIfNeed() {
        CodeVTeamManager.fetchCurrentTeam()
    }

    override fun onReceivedRoomMsg(msg: String?) {}
}
