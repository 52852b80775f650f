package com.tencent.icreate.detect.bean

/** The recognised events of one clip (its id and file), with kill points and game facts. */
data class DetectResultWrapper(
    var id: String = "",
    var events: List<DetectEvents> = emptyList(),
    var path: String = "",
    var killPointList: List<Long> = emptyList(),
    var gameInfo: GameInfo? = null,
    var duration: Int = 0,
    var assetSource: Int = 0
)
