package com.tencent.videocut.model

/** A resource's size in pixels. */
data class SizeF(val width: Int = 0, val height: Int = 0)
