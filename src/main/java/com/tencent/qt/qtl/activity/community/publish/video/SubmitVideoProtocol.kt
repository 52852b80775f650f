package com.tencent.qt.qtl.activity.community.publish.video

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** Posts a video post with its uploaded video. The code names no path: chosen. */
@Protocol(path = "/go/moments/video/submit")
class SubmitVideoProtocol(private val params: PublishVideoParams) : BaseProtocol<PublishVideoResult>() {
    override fun getProtocolBody(): String = GsonUtils.toJson(params)
}
