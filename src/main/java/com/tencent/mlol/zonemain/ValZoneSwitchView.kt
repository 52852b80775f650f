package com.tencent.mlol.zonemain

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The game zone switch of the val pages as layouts name it; the zone main ui service makes the real view
 * (createCustomView), which sets its own look.
 */
abstract class ValZoneSwitchView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** White text and icons for dark backgrounds, else the dark style. */
    abstract fun setWhiteStyle(whiteStyle: Boolean)
}
