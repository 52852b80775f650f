package com.tencent.game.common.datashare

/** A hero of a lineup: its icon, whether it is at max star or the carry, and its equipment icons. */
data class HeroItem(
    val hero_icon: String? = null,
    val is_max_star: Int = 0,
    val is_carry_hero: Int = 0,
    val equip_list: List<String>? = null
)
