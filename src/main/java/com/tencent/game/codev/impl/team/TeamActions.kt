package com.tencent.game.codev.impl.team

/**
 * 组队Action类型
 *
 * @param value 对应的value
 */
enum class TeamActions(val value: String) {

    // 队伍成员加入
    MEMBER_JOIN("member_join"),

    // 队伍成员退出
    MEMBER_QUIT("member_quit"),

    // 队伍创建
    TEAM_INIT("team_init"),

    // 游戏开始
    TEAM_START("team_start"),

    // 队伍解散
    TEAM_DISMISS("team_dismiss")
}
