package com.tencent.videocut.model

/** The source file of a resource: its path, full duration and the selected part, in µs. */
data class OriginResource(
    @JvmField val path: String? = null,
    val sourceDuration: Long = 0L,
    val selectStart: Long = 0L,
    val selectDuration: Long = 0L
)
