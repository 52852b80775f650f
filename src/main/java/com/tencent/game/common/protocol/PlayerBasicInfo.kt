package com.tencent.game.common.protocol

/** A LOL role's profile: name, profile icon id (-1: none), level, area name and gender (1: male). */
class PlayerBasicInfo(
    val name: String? = null,
    val icon_id: Int = -1,
    val level: Int = 0,
    val area_name: String? = null,
    val gender: Int = 0
)
