package com.tencent.game.common.datashare

/** One recommended lineup: its id, title, quality ("S", "A"), heroes and the page it opens. */
data class RecommendLineupItem(
    val id: String? = null,
    val lineup_title: String? = null,
    val quality: String? = null,
    val intent: String? = null,
    val hero_list: List<HeroItem>? = null
)
