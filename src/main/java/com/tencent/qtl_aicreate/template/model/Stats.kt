/*
 * Holds nullable, mutable match totals, mode names and a win flag, compared by value.
 */
package com.tencent.qtl_aicreate.template.model

data class Stats(
    var assists: Int?,
    var deaths: Int?,
    var has_won: Boolean?,
    var kills: Int?,
    var mode_name: String?,
    var mode_name_en: String?,
    var rounds_lost: Int?,
    var rounds_won: Int?,
    var score: Int?
)
