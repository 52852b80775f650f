package com.tencent.wegame.comment.utils

import java.util.Locale

/**
 * Count text of comments, likes and reads: below 10000 as it is, above in units of 万 with one
 * decimal (12345 -> 1.2万, 20000 -> 2万).
 */
object CountFormatter {
    @JvmStatic
    fun format(count: Long): String {
        if (count < 10000) {
            return count.toString()
        }
        val text = String.format(Locale.US, "%.1f", count / 10000.0)
        return (if (text.endsWith(".0")) text.dropLast(2) else text) + "万"
    }

    @JvmStatic
    fun format(count: Int): String = format(count.toLong())
}
