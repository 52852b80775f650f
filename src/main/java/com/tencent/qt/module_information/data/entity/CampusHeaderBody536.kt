/*
 * Gson fills this immutable class from a campus header JSON payload by matching the snake_case key
 * in each SerializedName annotation. The Kotlin property names can be renamed freely, but the keys
 * must match the payload exactly.
 */
package com.tencent.qt.module_information.data.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the payload leaves that field null. Member and
 * online counts are kept as strings.
 */
data class CampusHeaderBody536(
    @SerializedName("title") val title: String?,
    @SerializedName("school_icon_url") val schoolIconUrl: String?,
    @SerializedName("level_icon_url") val levelIconUrl: String?,
    @SerializedName("bg_image_url") val bgImageUrl: String?,
    @SerializedName("hall_intent") val hallIntent: String?,
    @SerializedName("member_count") val memberCount: String?,
    @SerializedName("cert_text") val certText: String?,
    @SerializedName("pioneer_label") val pioneerLabel: String?,
    @SerializedName("pioneer_avatar") val pioneerAvatar: String?,
    @SerializedName("pioneer_name") val pioneerName: String?,
    @SerializedName("pioneer_intent") val pioneerIntent: String?,
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("default_preview_icon") val defaultPreviewIcon: String?,
    @SerializedName("default_preview_text") val defaultPreviewText: String?,
    @SerializedName("online_count") val onlineCount: String?,
)
