/*
 * Builds the JSON request body for the same vid-url path as the document-based request, but keyed
 * by vid, scene and previous url.
 */
package com.tencent.mlol.downloadcenter.impl.agamehighlight

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo

@Protocol(path = "/go/agame/highlight/get_vid_url")
class AgameSceneVidUrl(
   private val vid: String?,
   private val preUrl: String?,
   private val scene: String?
) : BaseProtocol<VideoDownloadInfo>() {
    override fun getProtocolBody(): String {
        val map = mutableMapOf<String, String>()
        // Each null becomes an empty string, so every key is always sent; all nulls give
        // {"vid":"","scene":"","pre_url":""}.
        map["vid"] = vid ?: ""
        map["scene"] = scene ?: ""
        map["pre_url"] = preUrl ?: ""
        return GsonUtils.toJson(map)
    }
}
