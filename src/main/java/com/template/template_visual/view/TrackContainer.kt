/*
 * Scrolls a vertical stack of tracks horizontally, so every track shares one scroll position and
 * they move together.
 */
package com.template.template_visual.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.template.template_visual.TemplateDisplay
import com.template.template_visual.base.MediaTrack
import com.tencent.videocut.utils.ScreenUtils

/**
 * [MediaTrack] 轴的container
 *
 */
class TrackContainer constructor(context: Context) : HorizontalScrollView(context) {

    /**
     * The only direct child of the scroll view; tracks are stacked inside it from top to bottom in
     * the order they are added.
     */
    private val trackContainer by lazy { LinearLayout(context) }

    init {
        overScrollMode = OVER_SCROLL_NEVER
        addView(trackContainer)
        trackContainer.orientation = LinearLayout.VERTICAL
    }


    fun addTrack(track: MediaTrack?) {
        // A null track, which createTrack returns when it has nothing to show, is ignored.
        track ?: return
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = 20
            // Each track gets blank space on both sides equal to half the screen width when
            // horizontal, otherwise half the screen height.
            if(TemplateDisplay.isHorizontal(context)){
                setMarginStart(ScreenUtils.getScreenWidth()/2)
                setMarginEnd(ScreenUtils.getScreenWidth()/2)
            }else{
                setMarginStart(ScreenUtils.getScreenHeight(context)/2)
                setMarginEnd(ScreenUtils.getScreenHeight(context)/2)
            }
        }
        trackContainer.addView(track, params)
    }

}
