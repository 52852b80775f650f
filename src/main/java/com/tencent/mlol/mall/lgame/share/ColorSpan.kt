package com.tencent.mlol.mall.lgame.share

import android.text.TextPaint
import android.text.style.CharacterStyle

/** Colours a run of text and the background behind it. */
class ColorSpan(private val textColor: Int, private val backgroundColor: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = textColor
        tp.bgColor = backgroundColor
    }
}
