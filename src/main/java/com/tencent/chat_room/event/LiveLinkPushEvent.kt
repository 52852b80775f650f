package com.tencent.chat_room.event

import org.json.JSONObject

/** A push on the room's long link: its type and its payload (JSON text) as they arrived. */
class LiveLinkPushEvent(val type: String?, val payload: String?) {

    /** One field of the payload as text; "" when it is absent or the payload is no JSON object. */
    fun param(key: String): String = try {
        JSONObject(payload ?: "").optString(key)
    } catch (e: Exception) {
        ""
    }
}
