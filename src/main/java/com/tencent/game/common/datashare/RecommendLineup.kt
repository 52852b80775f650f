package com.tencent.game.common.datashare

/** A page of recommended lineups for a game: its title, the lineups and the baton of the next page. */
data class RecommendLineup(
    val game_id: String? = null,
    val id: String? = null,
    val title: String? = null,
    val is_double: Int = 0,
    val next_baton: String? = null,
    val list: List<RecommendLineupItem>? = null
)
