/*
 * Computes the gaps left in one range after removing other ranges from it.
 */
package com.tencent.mlol.comment.reply

/**
 * Ranges of [whole] that none of [ignores] covers, in order.
 */
internal object RangeMerger {
    fun merge(whole: IntRange, ignores: List<IntRange>): List<IntRange> {
        val result = ArrayList<IntRange>()
        var start = whole.first
        // Empty ranges are dropped and the rest are sorted by start. Overlapping ranges still work
        // because start only moves forward.
        for (range in ignores.filter { !it.isEmpty() }.sortedBy { it.first }) {
            if (range.first > start) {
                // Example: whole 0..9 with ignores 2..3 and 6..7 gives 0..1, 4..5 and 8..9.
                result.add(start until minOf(range.first, whole.last + 1))
            }
            start = maxOf(start, range.last + 1)
        }
        if (start <= whole.last) {
            result.add(start..whole.last)
        }
        return result.filter { !it.isEmpty() }
    }
}
