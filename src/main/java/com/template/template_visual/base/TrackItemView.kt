package com.template.template_visual.base

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.videocut.template.TimeRange

/**
 * One item on a track, covering timeRange. An overlaid item sits below the item before it: its
 * top margin is where that item ends.
 */
abstract class TrackItemView(context: Context) : FrameLayout(context) {
    var timeRange: TimeRange = TimeRange()

    var overlaid: Boolean = false
        private set

    private var topMargin = 0

    fun setOverlaid(overlaid: Boolean, topMargin: Int) {
        this.overlaid = overlaid
        this.topMargin = topMargin
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = topMargin
            layoutParams = it
        }
    }

    /** Top margin for an item laid over this one: just below it. */
    fun getOverlayTopMargin(): Int = topMargin + ITEM_HEIGHT

    companion object {
        const val ITEM_HEIGHT = 30
    }
}
