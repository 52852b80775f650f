package com.tencent.icreate.detect.bean

/** The recognition engine's result: the player's nickname and the events found. */
data class DetectResultModel(
    var nickName: String? = null,
    var events: List<DetectEvents>? = null
)
