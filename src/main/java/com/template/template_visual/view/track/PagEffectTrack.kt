/*
 * Builds a track of pageffect effects from render data, stacking an item when it starts before the
 * previous effect ends, and gives null when there are none.
 */
package com.template.template_visual.view.track

import android.content.Context
import com.template.template_visual.base.MediaTrack
import com.template.template_visual.view.item.PagItemView
import com.tencent.icreate.render.model.RenderData

class PagEffectTrack(context: Context) : MediaTrack(context) {
    override fun createTrack(renderData: RenderData): MediaTrack? {
        renderData.effects?.filter { it.type == "pageffect" }
            ?.takeIf { it.isNotEmpty() }
            ?.let { model ->
                var lastEnd = Int.MIN_VALUE
                // An effect at 500 lasting 300 sets lastEnd to 800, so a next effect at 700 is
                // stacked while one at 800 is not, as the check is strictly less than.
                model.forEach {
                    val itemView = PagItemView(context).apply {
                        setEffect(it)
                        type = it.type.toString()
                    }

                    val isOverlay = it.start < lastEnd
                    addItemWithOverlay(itemView, isOverlay)

                    lastEnd = it.start + it.duration
                }
                return this
            }
        // Reached when effects is null or holds no pageffect entries.
        return null

    }

}
