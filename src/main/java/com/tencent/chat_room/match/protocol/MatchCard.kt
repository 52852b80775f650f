/*
 * Holds the two background image URLs of a match card; either may be null.
 */
package com.tencent.chat_room.match.protocol

data class MatchCard(
    val bg_main_url: String?, // 中间赛事卡片背景图
    val bg_url_layer: String? // 赛事卡片背景图层
)
