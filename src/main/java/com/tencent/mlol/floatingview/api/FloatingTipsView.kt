package com.tencent.mlol.floatingview.api

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base of the views a floating tip is shown in.
 */
open class FloatingTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
