package com.tencent.icreate.detect.bean

/** One range of a video to recognise: start and end in microseconds, frame step in ms, the file and its clip. */
data class DetectItemInfo(
    var startUs: Long = 0L,
    var endUs: Long = 0L,
    var timeIntervalMs: Int = 0,
    var path: String = "",
    var mediaClipUuid: String? = ""
)
