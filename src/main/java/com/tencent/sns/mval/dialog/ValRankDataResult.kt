/*
 * Holds three optional Data values: hero, season and season_star.
 */
package com.tencent.sns.mval.dialog

data class ValRankDataResult (
    val hero: Data?,
    val season: Data?,
    val season_star: Data?
)
