package com.tencent.mlol.comment.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.mlol.favor.api.FavorUtils

/**
 * Comment count, like state and count and favourite state and count of one object in one answer. The favourite is
 * looked up by the key its page url is saved under (as FavorAddProtocol saves it). The code names no path; the
 * chosen one sits beside /go/comment/count.
 */
@Protocol(path = "/go/comment/aggregate", thread = ProtocolThread.MainThread)
class CommentAggregateRequest(
    private val objId: String?,
    private val objType: Int?,
    private val favorUrl: String?
) : BaseProtocol<CommentAggregateRsp>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply {
            addProperty("app_id", 1)
            addProperty("obj_type", objType)
            addProperty("obj_id", objId ?: "")
            addProperty("fav_key", FavorUtils.toKey(favorUrl))
        }.toString()
    }
}
