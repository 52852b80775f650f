package com.tencent.qtl_aicreate.home.model

/** One creation action the backend checked: its name, result (0 = allowed) and extra JSON (ExtraData). */
data class ActionResult(
    val action: String = "",
    val result: Int = 0,
    val extra: String = ""
)
