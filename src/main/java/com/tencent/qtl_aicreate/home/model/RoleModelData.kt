package com.tencent.qtl_aicreate.home.model

/** Answer of /go/account/get_main_role_raw: the main role of each game. */
data class RoleModelData(
    val list: List<RoleModel>? = null
)
