package com.tencent.chat_room.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.tencent.container.page.PageParamsHelper

/** Reads the room a room page is opened for from its intent, with ChatRoomActivity's parameter names. */
object IntentParser {

    /** The room, or null when there is no intent or it names no room. */
    @JvmStatic
    fun parseIntent(context: Context, intent: Intent?): RoomInfo? {
        if (intent == null) {
            return null
        }
        fun param(key: String): String = PageParamsHelper.getParam(intent.extras, intent.data, key, "")
        val roomId = param("room_id")
        if (TextUtils.isEmpty(roomId)) {
            return null
        }
        return RoomInfo(
            roomId, param("vid"), param("from_source"), param("title"), param("cover_url"),
            param("main_id"), param("sub_id"), param("live_id"), param("chat_id")
        )
    }
}
