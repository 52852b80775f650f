package com.tencent.videocut.utils

import android.os.SystemClock
import android.view.View

/** A click listener that drops clicks coming within [intervalMs] of the last one it let through. */
class ClickFilter(private val intervalMs: Long = 500L, private val onClick: (View) -> Unit) : View.OnClickListener {
    constructor(onClick: (View) -> Unit) : this(500L, onClick)

    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < intervalMs) return
        lastClickAt = now
        onClick.invoke(v)
    }
}
