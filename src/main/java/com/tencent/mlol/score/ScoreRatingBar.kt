package com.tencent.mlol.score

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * Rating bar of scores. Subclasses restyle the stars by where the bar shows (source) and the
 * rate type; here the style given in the layout stays.
 */
open class ScoreRatingBar : AppCompatRatingBar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    open fun setRateStyle(source: String, type: Int) {
    }
}
