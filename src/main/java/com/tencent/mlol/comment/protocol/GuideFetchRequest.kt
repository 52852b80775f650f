package com.tencent.mlol.comment.protocol

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * Host guide shown on top of a topic's real-time comments (marquee board).
 */
@Protocol(path = "/go/comment/topic_guide")
class GuideFetchRequest(private val bbsId: String) : BaseProtocol<TopicGuideResponse>() {
    override fun getProtocolBody(): String {
        return JsonObject().apply { addProperty("bbs_id", bbsId) }.toString()
    }
}
