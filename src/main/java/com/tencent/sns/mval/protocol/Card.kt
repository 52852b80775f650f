/*
 * Groups the text, image URLs and nested data for one card: two ChildCardBean sides, CardItemBean
 * entries, an honor record and two RankingInfoBean values.
 */
package com.tencent.sns.mval.protocol

/**
 * Only the last four parameters have defaults; every earlier one must be passed, even as null.
 */
data class Card(
    val bg_bottom_layer_url: String?,
    val bg_good_red_url: String?,
    val bg_hero_name_url: String?,
    val bg_level_url: String?,
    val bg_main_url: String?,
    val bg_slave_url: String?,
    val bg_text_url: String?,
    val content: String?,
    val head_url: String?,
    val hero_name: String?,
    val hero_url: String?,
    val intent: String?,
    val left_data: ChildCardBean?,
    val middle_data: CardItemBean?,
    val name: String?,
    val qr_code_url: String?,
    val right_arrow_url: String?,
    val right_data: ChildCardBean?,
    val share_or_copy_url: String?,
    val round_win_rate: CardItemBean?,
    val honor_record: HonorRecord? = null,
    val ranking_info_tier: RankingInfoBean? = null,
    val ranking_info_city: RankingInfoBean? = null,
    val bg_color: String? = null
)
