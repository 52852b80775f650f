package com.tencent.chat_room.manager

import com.tencent.common.log.Logger2

/**
 * The one room video playing now (players are told apart by a key): which room and chat it
 * belongs to and how it is played, until it stops.
 */
object PlayerManager {

    data class Playing(val key: Int, val roomId: String, val chatId: String, val source: String, val live: Boolean)

    @JvmStatic
    var current: Playing? = null
        private set

    @JvmStatic
    fun play(key: Int, roomId: String, chatId: String, source: String, live: Boolean) {
        current = Playing(key, roomId, chatId, source, live)
        Logger2.info("PlayerManager", "play $current")
    }

    @JvmStatic
    fun stop() {
        current = null
    }
}
