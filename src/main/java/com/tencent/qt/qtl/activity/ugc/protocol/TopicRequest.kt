package com.tencent.qt.qtl.activity.ugc.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** Fetches one post by its id; the answer lists it (topic_list). */
@Protocol(path = "/go/moments/topic/detail", thread = ProtocolThread.MainThread)
class TopicRequest(topicId: String) : BaseProtocol<TopicListResult>(TopicIdParams(topicId))
