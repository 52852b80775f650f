/*
 * Match details nested in AgameCloudData, combining Agent, Stats, map, mode and user fields.
 */
package com.tencent.qtl_aicreate.template.model

/**
 * Only mode_name_en and agent_name_en default to null, so callers may omit those two.
 */
data class GameInfo(
    var agent: Agent?,
    var map_id: String?,
    var map_name: String?,
    var hero_id: String?,
    var mode_name: String?,
    var matches_id: String?,
    var matches_time: Long?,
    var stats: Stats?,
    var user_head: String?,
    var user_name: String?,
    var mode_name_en: String? = null,
    var agent_name_en: String? = null
)
