package com.tencent.game.codev.impl.team

/**
 * 组队信息结果
 */
data class TeamResult(
        val team: Team?
)
