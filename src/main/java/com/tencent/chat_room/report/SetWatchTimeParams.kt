/*
 * Immutable holder for three string identifiers and an integer watch time.
 */
package com.tencent.chat_room.report

data class SetWatchTimeParams(
    val uuid: String,
    val gameid: String,
    val matchid: String,
    val watch_time: Int
)
