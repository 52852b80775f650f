package com.tencent.videocut.utils

import java.util.Locale

/** Time unit conversions of the editor (it counts in microseconds) and the player's time label. */
object TimeUtils {
    fun msToUs(ms: Long): Long = ms * 1000

    fun msToUs(ms: Int): Long = ms * 1000L

    fun usToMs(us: Long): Long = us / 1000

    fun sToUs(s: Long): Long = s * 1000_000

    fun sToUs(s: Int): Long = s * 1000_000L

    fun usToS(us: Long): Long = us / 1000_000

    fun msToS(ms: Long): Long = ms / 1000

    /** "mm:ss" (or "h:mm:ss" from an hour) of durationUs + offsetUs. */
    fun formatDuration(durationUs: Long, offsetUs: Long): String {
        val totalS = usToS(durationUs + offsetUs).coerceAtLeast(0)
        val h = totalS / 3600
        val m = totalS % 3600 / 60
        val s = totalS % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }
}
