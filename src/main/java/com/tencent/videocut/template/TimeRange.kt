package com.tencent.videocut.template

/** A stretch of the timeline: where it starts and how long it lasts. */
data class TimeRange(val startTime: Long = 0L, val duration: Long = 0L)
