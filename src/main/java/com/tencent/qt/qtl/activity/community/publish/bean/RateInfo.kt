/*
 * Immutable rating record: max_rate and my_rate are non-null Ints, while every other field,
 * rate_type included, may be null.
 */
package com.tencent.qt.qtl.activity.community.publish.bean

data class RateInfo(
        val head_url: String?,
        val name: String?,
        val rate_team_name: String?,
        val max_rate: Int,
        val rate_title: String?,
        val my_rate: Int,
        val rate_intent: String?,
        val rate_type: Int?,
        val rate_id: String?,
        val rate_intent_title: String?,
        val rate_match_result: String?,
        val rate_hero_url: String?
)
