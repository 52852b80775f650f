package com.tencent.videocut.model

import com.tencent.videocut.template.TimeRange

/** One clip on the editor's timeline: its resource, where it sits, and whether it is a highlight. */
data class MediaClip(
    @JvmField val resource: ResourceModel? = null,
    val timeRange: TimeRange? = null,
    val isHighlightClip: Boolean = false
)
