package com.tencent.mlol.dynamicbusiness.tab

import com.blankj.utilcode.util.SizeUtils
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator

/**
 * The tab strip of a dynamic tab container in its segment scheme: a "circle" scheme is the 36dp
 * strip, any other the 45dp one (the heights the container adds to its stick height).
 */
object TabIndicatorHelper {
    @JvmStatic
    fun applySegmentScheme(indicator: StandOutTabPageIndicator, segmentScheme: String?) {
        val height = SizeUtils.dp2px(if (segmentScheme?.contains("circle") == true) 36f else 45f)
        indicator.layoutParams?.let {
            it.height = height
            indicator.layoutParams = it
        }
    }
}
