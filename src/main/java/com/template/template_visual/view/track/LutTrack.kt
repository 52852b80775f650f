/*
 * Builds a track of lut effects from render data, stacking an effect when it starts before the
 * previous one ends, and gives null when there are none.
 */
package com.template.template_visual.view.track

import android.content.Context
import com.template.template_visual.base.MediaTrack
import com.template.template_visual.view.item.LutItemView
import com.tencent.icreate.render.model.RenderData

/**
 * lut轨道渲染列表
 */
class LutTrack(context: Context) : MediaTrack(context) {
    override fun createTrack(renderData: RenderData): MediaTrack? {
        //有需要 渲染
        renderData.effects?.filter { it.type == "lut" }
            ?.takeIf { it.isNotEmpty() }
            ?.let { model ->
                var lastEnd = Int.MIN_VALUE
                // Effects are checked in list order against the one just before; starting from
                // Int.MIN_VALUE, starts 0 (length 100), 80 (length 50) and 200 give overlay false,
                // true, false.
                model.forEach {
                    val itemView = LutItemView(context).apply {
                        setEffect(it)
                        type = it.type.toString()
                    }

                    val isOverlay = it.start < lastEnd
                    addItemWithOverlay(itemView, isOverlay)

                    lastEnd = it.start + it.duration
                }
                // Reached only after at least one item was added; a null or lut-free effect list
                // falls through to null.
                return this
            }
        return null
    }

}
