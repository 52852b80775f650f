package com.tencent.qtl_aicreate.home.model

/** An action's entry on the creation home: where it leads, its title and icon. */
data class ExtraData(
    val url: String? = null,
    val title: String? = null,
    val icon: String? = null
)
