package com.tencent.qt.qtl.activity.community.video

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.qt.qtl.activity.ugc.data.TopicLabelInfo

/** The topics a feed list (its list key, as "channelId*3") stands for; a post started there carries them. */
@Protocol(path = "/go/moments/topic/list_key_parse", thread = ProtocolThread.MainThread)
class ListKeyParseRequest(private val listKey: String) : BaseProtocol<ListKeyParserResult>() {
    override fun getProtocolBody(): String = GsonUtils.toJson(mapOf("list_key" to listKey))
}

class ListKeyParserResult {
    var labels: List<TopicLabelInfo>? = null
}
