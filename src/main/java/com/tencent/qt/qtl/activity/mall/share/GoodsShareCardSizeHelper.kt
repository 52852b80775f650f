package com.tencent.qt.qtl.activity.mall.share

/**
 * Card sizes of the goods share page, from the height the page has: the big (current) card takes
 * BIG_HEIGHT_RATIO of it at a 9:16 width to height, a side card SMALL_SCALE of the big one.
 */
object GoodsShareCardSizeHelper {
    private const val BIG_HEIGHT_RATIO = 0.65f
    private const val SMALL_SCALE = 0.8f
    private const val WIDTH_TO_HEIGHT = 9f / 16f

    /** [width, height] in pixels. */
    fun calculateCardSize(contentHeight: Int, big: Boolean): IntArray {
        val height = contentHeight * BIG_HEIGHT_RATIO * (if (big) 1f else SMALL_SCALE)
        return intArrayOf((height * WIDTH_TO_HEIGHT).toInt(), height.toInt())
    }
}
