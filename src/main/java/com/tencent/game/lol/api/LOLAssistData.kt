/*
 * Holds pushed assist fields in one immutable record. Every field is nullable text except the Int
 * is_playing and the two Long time values.
 */
package com.tencent.game.lol.api

import java.io.Serializable

/**
 * Implementing Serializable lets instances pass through Java object serialization as a whole.
 */
data class LOLAssistData(
    val is_playing: Int,
    val area_id: String?,
    val gameid: String?,
    val head: String?,
    val hero_id: String?,
    val intent: String?,
    val msg: String?,
    val scene: String?,
    val title: String?,
    val name: String?,
    val area: String?,
    val start: String?,
    val start_time: Long,
    val playing_time: Long,
    val plat: String?,
    val is_new: String?
) : Serializable {
}
