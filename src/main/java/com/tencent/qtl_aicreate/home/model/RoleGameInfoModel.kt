/*
 * Holds one game role's account and region identifiers plus its name and tier; every field is
 * optional, with strings defaulting to null and tier to 0.
 */
package com.tencent.qtl_aicreate.home.model

data class RoleGameInfoModel (
    val gameId: String? = null,
    val game_area: String? = null,
    val game_open_id: String? = null,
    val game_partition: String? = null,
    val game_plat: String? = null,
    val game_role_id: String? = null,
    val scene: String? = null,
    val uuid: String? = null,
    val role_name: String? = null,
    val tier: Int = 0
)
