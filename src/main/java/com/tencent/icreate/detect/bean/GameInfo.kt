package com.tencent.icreate.detect.bean

/** Game facts of a recognised video: "kill/death/assist" and the player's nickname. */
data class GameInfo(
    var kda: String = "",
    var nickName: String = ""
)
