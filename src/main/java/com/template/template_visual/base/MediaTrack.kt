/*
 * Lays timed items out along one track: each item's width and start margin come from its time
 * range, and an item flagged as overlapping is pushed down by a top margin taken from the item
 * before it. Items live in an inner layout, and subclasses fill the track in createTrack.
 */
package com.template.template_visual.base

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.get
import com.template.template_visual.TemplateDisplay
import com.template.template_visual.view.item.TransitionView
import com.tencent.icreate.render.model.RenderData

/**
 * 轨道view
 */
abstract class MediaTrack(context: Context) : FrameLayout(context) {

    /**
     * Holds every item of the track, and each item is placed horizontally inside it only by its
     * start margin.
     */
    private val root by lazy { FrameLayout(context) }

    init {
        addView(root, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Fills this track from renderData; the shown subclasses return this when they added items and
     * null otherwise, and TrackContainer.addTrack skips a null.
     */
    abstract fun createTrack(renderData: RenderData): MediaTrack?

    fun addItem(child: TrackItemView, params: ViewGroup.LayoutParams) {
        root.addView(child, params)

        // Items added this way are never stacked, so their overlay offset is zero.
        child.setOverlaid(false, 0)
    }

    fun addItemWithOverlay(child: TrackItemView, overlaid: Boolean) {
        val timeRange = child.timeRange
        val params = FrameLayout.LayoutParams(
            TemplateDisplay.dp2px(timeRange.duration),
            LayoutParams.WRAP_CONTENT
        ).apply {
            // Transitions are centred on their start time: startTime 100 with duration 40 begins
            // at 80 before conversion.
            if(child is TransitionView){
                marginStart = TemplateDisplay.dp2px(timeRange.startTime - timeRange.duration/2)
            }else{
                marginStart = TemplateDisplay.dp2px(timeRange.startTime)
            }
        }
        var topMargin = 0
        // The offset is read before the new child is added, so root's last child is still the
        // previous item; with zero or one item already in root, no offset is inherited.
        if (root.childCount > 1 && overlaid) {
            val lastChild = root[root.childCount - 1] as TrackItemView
            topMargin = lastChild.getOverlayTopMargin()
        }
        // Transitions always get a fixed top margin of 30, replacing any inherited offset.
        if(child is TransitionView){
            topMargin = 30
        }
        root.addView(child, params)
        child.setOverlaid(overlaid, topMargin)
    }
}
