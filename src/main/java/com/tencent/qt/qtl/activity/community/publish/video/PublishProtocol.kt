package com.tencent.qt.qtl.activity.community.publish.video

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** Checks a video post before its video is uploaded (no video in the params). The code names no path: chosen. */
@Protocol(path = "/go/moments/video/publish")
class PublishProtocol(private val params: PublishVideoParams) : BaseProtocol<PublishVideoResult>() {
    override fun getProtocolBody(): String = GsonUtils.toJson(params)
}
