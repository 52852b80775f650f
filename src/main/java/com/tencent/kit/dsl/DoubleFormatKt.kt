/*
 * Formats a Double to a fixed count of decimals, using the default locale.
 */
package com.tencent.kit.dsl

fun Double.formatDecimal(decimals: Int): String {
    return String.format("%." + decimals + "f", this)
}
