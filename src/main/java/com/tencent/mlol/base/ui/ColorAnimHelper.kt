package com.tencent.mlol.base.ui

import android.animation.ValueAnimator

/** Highlight of a newly shown row: the colour it fades to, and the fade there and back. */
object ColorAnimHelper {

    private val highlightColors = intArrayOf(0x33FFC300, 0x333A8DFF)
    private var next = 0

    /** The highlight colours take turns, so rows highlighted one after another differ. */
    @JvmStatic
    fun nextColor(): Int {
        val color = highlightColors[next]
        next = (next + 1) % highlightColors.size
        return color
    }

    /** Fades to the highlight and back once. */
    @JvmStatic
    fun applyTo(animator: ValueAnimator) {
        animator.duration = 600
        animator.repeatCount = 1
        animator.repeatMode = ValueAnimator.REVERSE
    }
}
