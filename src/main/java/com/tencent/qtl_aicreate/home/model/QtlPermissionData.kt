package com.tencent.qtl_aicreate.home.model

/** Answer of /go/ugc_control/action/check: the result of each action asked for. */
data class QtlPermissionData(
    val result_list: List<ActionResult>? = null
)
