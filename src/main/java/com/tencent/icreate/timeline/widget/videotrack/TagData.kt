package com.tencent.icreate.timeline.widget.videotrack

import androidx.annotation.DrawableRes

/** One tag over a video track: a text, or (without text) a drawable shown as the tag. */
data class TagData(
    val text: String = "",
    @DrawableRes val res: Int = 0
)
