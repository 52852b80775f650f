package com.tencent.mlol.score.ui

/** Star drawable of a rating bar and the side of one star in px. */
data class StarStyle(val resId: Int, val size: Int)
