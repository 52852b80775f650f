/*
 * Holds four nullable, mutable integers for a round, compared by value.
 */
package com.tencent.qtl_aicreate.template.model

data class RoundExt(
    var RoundCondition: Int?,
    var RoundID: Int?,
    var RoundWin: Int?,
    var Side: Int?
)
