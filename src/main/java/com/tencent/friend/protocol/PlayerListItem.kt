/*
 * One player entry with area, nick, rank and tier, profile and logo details, scenes, icon and
 * gametoken; only uuid and the numeric fields are non-null types.
 */
package com.tencent.friend.protocol

data class PlayerListItem(
    val area_id: Int,
    val game_nick: String?,
    val rank: Int,
    val tier: Int,
    val rank_title: String?,
    val uuid: String,
    val gender: String?,
    val age: Int,
    val sns_nick: String?,
    val logo_timestamp: Int,
    val logo_url: String?,
    val lol_scene: String?,
    val tft_scene: String?,
    val icon_id: Int,
    val gametoken: String?
)
