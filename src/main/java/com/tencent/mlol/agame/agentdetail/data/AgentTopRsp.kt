/*
 * Gson maps the agent detail payload's JSON keys onto these properties, including the list of Tab
 * entries.
 */
package com.tencent.mlol.agame.agentdetail.data

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so Kotlin callers must pass every argument. Gson can still leave
 * fields null when keys are missing.
 */
data class AgentTopRsp (
    @SerializedName("background_icon") var backgroundIcon: String?,
    @SerializedName("desc") var desc: String?,
    @SerializedName("icon") var icon: String?,
    @SerializedName("map_intent") var mapIntent: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("position_icon") var positionIcon: String?,
    @SerializedName("position_name") var positionName: String?,
    @SerializedName("tabs") var tabs: List<Tab>?
)
