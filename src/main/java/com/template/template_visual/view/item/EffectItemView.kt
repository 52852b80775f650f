/*
 * An effect's start and duration become the item's time range. The three subclasses add nothing
 * and only give each kind of effect track its own item type.
 */
package com.template.template_visual.view.item

import android.content.Context
import com.template.template_visual.base.TrackItemView
import com.tencent.icreate.render.model.EffectData
import com.tencent.videocut.template.TimeRange

/** A track item showing one effect; it covers the effect's time. */
open class EffectItemView(context: Context) : TrackItemView(context) {
    var type: String = ""

    fun setEffect(effect: EffectData) {
        // Start and duration are passed to TimeRange as Long values, in that order.
        timeRange = TimeRange(effect.start.toLong(), effect.duration.toLong())
    }
}

class LutItemView(context: Context) : EffectItemView(context)

class PagItemView(context: Context) : EffectItemView(context)

class TransitionView(context: Context) : EffectItemView(context)
