package com.tencent.game.codev.api

import com.tencent.wegamex.service.WegameService

/**
 * CodeV 游戏服务
 *
 */
interface ICodeVGameService : WegameService {

    /**
     * 队伍相关回调
     *
     */
    fun onReceivedTeamMsg(msg: String?)

    /**
     * 检查队伍状态
     */
    fun checkTeamStateIfNeed()

    /**
     * CodeV房间消息
     */
    fun onReceivedRoomMsg(msg: String?)
}
