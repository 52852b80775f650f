/*
 * Gson maps a tab entry onto these properties: title, scheme URL and an integer default-tab flag.
 * Absent keys stay null.
 */
package com.tencent.mlol.agame.agentdetail.data

import com.google.gson.annotations.SerializedName

data class Tab (
    @SerializedName("is_default_tab") var isDefaultTab: Int? = null,
    @SerializedName("scheme_url") var schemeUrl: String? = null,
    @SerializedName("title") var title: String? = null
)
