/*
 * Base LinearLayout for rating bars; setRate does nothing here, so subclasses override it to
 * display a rating.
 */
package com.tencent.mlol.score

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class AnimRateBar : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Empty hook; AnimRateBarImpl still calls it through super before drawing.
     */
    open fun setRate(rate: Double, withAnim: Boolean) {

    }
}
