package com.tencent.wegame.comment.utils

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Moves the covered characters up by [shift] pixels (the brackets around a title's count).
 */
class ChangeBaseLineSpan(private val shift: Int) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift += shift
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.baselineShift += shift
    }
}
