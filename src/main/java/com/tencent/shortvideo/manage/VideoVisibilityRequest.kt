package com.tencent.shortvideo.manage

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * Makes the user's own short video public or seen only by them; the answer's data is the video's new review status
 * (none when the server sends none). The code names no path; the chosen one sits beside the video's URL refresh.
 */
@Protocol(path = "/go/mlol_news/video/visibility", thread = ProtocolThread.MainThread)
class VideoVisibilityRequest(
    private val docId: String,
    private val zoneGameId: String,
    private val open: Boolean
) : BaseProtocol<Int>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("doc_id", docId)
            addProperty("zone_game_id", zoneGameId)
            addProperty("open", open)
        }.toString()
    }
}
