package com.tencent.icreate.detect.bean

/** One recognised event (a fight, a kill streak): its span in ms, its anchors and kills. */
data class DetectEvents(
    var detectTimeList: List<Long> = emptyList(),
    var beginTime: Long = 0L,
    var endTime: Long = 0L,
    var anchors: List<DetectAnchor> = emptyList(),
    var kill_num: Int = 0
)

/** A moment inside an event, in ms. */
data class DetectAnchor(var time: Long = 0L)
