/*
 * Requests the topic list by posting a JSON body whose only field tells the server whether video
 * topics are wanted; the reply is read as GetTagListResult.
 */
package com.tencent.qt.qtl.activity.community.tag

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * 获取话题列表
 */
@Protocol(path = "/go/moments/topic/post_conf")
class PostConfProtocol(
        // 是否是视频话题
        private val isVideo: Boolean
) : BaseProtocol<GetTagListResult>() {

    override fun getProtocolBody(): String {
        val body = mutableMapOf<String, Any>()
        body["is_video"] = isVideo
        return GsonUtils.toJson(body)
    }
}
