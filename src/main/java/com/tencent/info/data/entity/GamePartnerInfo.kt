/*
 * Holds one player card's profile as read-only constructor properties: identity and display text,
 * location, game stats such as heroes, titles and tiers, and several show_-prefixed Int fields.
 * Most properties are nullable, while the Int fields and ts are not.
 */
package com.tencent.info.data.entity

/**
 * Equality, hashCode, toString and copy are generated from all 31 properties, so two cards that
 * differ only in ts are unequal.
 */
data class GamePartnerInfo(
    val card_id: String?,
    val scene: String?,
    val nick: String?,
    val role_icon: String?,
    val tag: String?,
    val online: Int,
    val cover: List<Cover>?,
    val gender: String?,
    val show_location: Int,
    val province: String?,
    val city: String?,
    val intention: String?,
    val hero_info: List<HeroInfo>?,
    val game_time: String?,
    val title: Title?,
    val title_opts: List<Title>?,
    val position: List<String>?,
    val connect: String?,
    val game_mode: List<String>?,
    val show_win_rate: Int,
    val tier_type: String?,
    val tier: Tier?,
    val tiers: List<Tier>?,
    val show_skin_num: Int,
    val skin_num: Int,
    val show_school: Int,
    val play_model: String?,
    val game_style: String?,
    val game_id: String?,
    val ts: Long,
    val algoType: String?
)
