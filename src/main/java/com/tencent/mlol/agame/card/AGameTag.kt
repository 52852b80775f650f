/*
 * Holds one tag and its value, both empty strings by default.
 */
package com.tencent.mlol.agame.card

data class AGameTag(
        var tag: String = "",
        var value: String = ""
)
