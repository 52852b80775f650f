/*
 * Holds the bottom bar's items; the list defaults to null, not empty.
 */
package com.tencent.sns.mval.protocol

data class BottomBar(
    val list: MutableList<BottomBarItem>? = null
)
