package com.tencent.shortvideo.manage

import com.google.gson.JsonObject
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** Deletes the user's own short video. The code names no path; the chosen one sits beside the video's URL refresh. */
@Protocol(path = "/go/mlol_news/video/delete", thread = ProtocolThread.MainThread)
class DeleteVideoRequest(private val docId: String, private val zoneGameId: String) : IntResultProtocol() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("doc_id", docId)
            addProperty("zone_game_id", zoneGameId)
        }.toString()
    }
}
