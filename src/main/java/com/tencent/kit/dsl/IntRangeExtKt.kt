/*
 * Caps a count for display: with the defaults, 150 shows "99+" and 0 shows nothing. Also tests
 * whether a nullable Int equals one.
 */
package com.tencent.kit.dsl

fun Int.rangeText(from:Int = 1, to: Int = 99): String {
    return when {
        this in from..to -> {
            this.toString()
        }
        this > to -> {
            "$to+"
        }
        else -> {
            ""
        }
    }
}

fun Int?.isOne(): Boolean {
    return this == 1
}
