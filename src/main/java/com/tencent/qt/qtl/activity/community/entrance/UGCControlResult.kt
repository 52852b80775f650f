/*
 * Pairs a list of UGCControl entries with an integer is_forbidden value.
 */
package com.tencent.qt.qtl.activity.community.entrance

data class UGCControlResult(
    val result_list: List<UGCControl>,
    val is_forbidden: Int
)
