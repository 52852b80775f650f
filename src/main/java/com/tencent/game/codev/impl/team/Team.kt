package com.tencent.game.codev.impl.team

/**
 * 组队信息
 * @param team_id 组队id
 * @param session_id 组队会话id
 * @param queue_id 队列id
 * @param game_room_id 游戏房间id
 * @param page_intent 携带参数跳转
 *
 */
data class Team(val team_id: String?,
                val session_id: String?,
                val queue_id: String?,
                val game_room_id: String?,
                val page_intent: String)
