/*
 * Mutable holder for assist, death and kill counts and optional points.
 */
package com.tencent.qtl_aicreate.template.edit.detect

data class KdaInfo(
    var assist: Int = 0,
    var death: Int = 0,
    var kill: Int = 0,
    var point: List<Long>? = null,
)
