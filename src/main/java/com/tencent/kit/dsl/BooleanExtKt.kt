/*
 * Converts a nullable Boolean to "1"/"0" or 1/0, with null counted as false.
 */
package com.tencent.kit.dsl

fun Boolean?.toOneZeroString(): String {
    return if (this == true) {
        "1"
    } else {
        "0"
    }
}

fun Boolean?.toOneZero(): Int {
    return if (this == true) {
        1
    } else {
        0
    }
}
