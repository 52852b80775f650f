package com.tencent.tavcut.composition.model.component

/** Stand-in for the TavCut engine's size model (width and height in pixels). */
data class Size(val width: Int = 0, val height: Int = 0)
