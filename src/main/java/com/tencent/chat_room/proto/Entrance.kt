package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName

/** One task entrance of a live room: its order, state, progress, deadline and rules. */
data class Entrance(
    @SerializedName("mission_id") val missionId: Long?,
    @SerializedName("type") val type: Int?,
    @SerializedName("ordinal") val ordinal: Int?,
    @SerializedName("status") val status: Int?,
    @SerializedName("status_text") val statusText: String?,
    @SerializedName("target") val target: Int?,
    @SerializedName("current") val current: Int?,
    @SerializedName("now") val now: Long?,
    @SerializedName("deadline") val deadline: Long?,
    @SerializedName("rule_text") val ruleText: String?,
    @SerializedName("rule_url") val ruleUrl: String?,
    @SerializedName("rule_url_landscape") val ruleUrlLandscape: String?
)
