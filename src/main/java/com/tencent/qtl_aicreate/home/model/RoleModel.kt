package com.tencent.qtl_aicreate.home.model

/** The user's main role in one game, as /go/account/get_main_role_raw lists it. */
data class RoleModel(
    val gameId: String? = null,
    val gameName: String? = null,
    val role_name: String? = null
)
