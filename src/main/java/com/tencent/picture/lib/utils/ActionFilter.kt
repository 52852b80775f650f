package com.tencent.picture.lib.utils

import android.os.SystemClock

/** Lets an action through only when the given time has passed since the last one let through. */
object ActionFilter {
    private var lastActionTime = 0L

    @JvmStatic
    fun onActionFilter(intervalMs: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastActionTime != 0L && now - lastActionTime < intervalMs) return false
        lastActionTime = now
        return true
    }
}
