/*
 * Service contract that takes team and room messages as strings and checks team state on demand.
 */
package com.tencent.qt.qtl.activity.battle.lr

import com.tencent.wegamex.service.WegameService

interface ILGameService : WegameService{
    fun onReceivedTeamMsg(msg: String)
    fun onReceivedRoomMsg(msg: String)
    fun checkTeamStateIfNeed()
}
