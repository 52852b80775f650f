package com.tencent.qt.qtl.activity.ugc

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.qt.qtl.activity.ugc.protocol.TopicIdParams

/** Deletes a post at the backend from the page it is shown in; DeleteResultCallback tells of the result. */
class DeleteRequestHandler(val context: Context, val bean: TopicDataBean?) {

    fun delete() {
        DeleteTopicRequest(bean?.topic_id).post(DeleteResultCallback(this))
    }

    @Protocol(path = "/go/moments/topic/del", thread = ProtocolThread.MainThread)
    private class DeleteTopicRequest(private val topicId: String?) : IntResultProtocol() {
        override fun getProtocolBody(): String = GsonUtils.toJson(TopicIdParams(topicId))
    }
}
