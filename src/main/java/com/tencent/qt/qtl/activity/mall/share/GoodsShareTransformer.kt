package com.tencent.qt.qtl.activity.mall.share

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Draws the current card at full size and its neighbours at minScale, growing as they move to the
 * middle. With the tag off (full screen) every card is drawn at full size.
 */
class GoodsShareTransformer(private val minScale: Float) : ViewPager.PageTransformer {
    private var scaleCards = true

    fun changeTag(scaleCards: Boolean) {
        this.scaleCards = scaleCards
    }

    override fun transformPage(page: View, position: Float) {
        val offset = Math.min(Math.abs(position), 1f)
        val scale = if (scaleCards) minScale + (1 - minScale) * (1 - offset) else 1f
        page.scaleX = scale
        page.scaleY = scale
    }
}
