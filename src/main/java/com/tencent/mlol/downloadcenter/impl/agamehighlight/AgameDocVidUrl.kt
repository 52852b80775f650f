/*
 * Builds the JSON request body for the highlight vid-url path from a document id, biz and previous
 * url, and the response is typed as VideoDownloadInfo.
 */
package com.tencent.mlol.downloadcenter.impl.agamehighlight

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo

@Protocol(path = "/go/agame/highlight/get_vid_url")
class AgameDocVidUrl(private val preUrl: String?, private val docId: String?, private val biz: String?) :
   BaseProtocol<VideoDownloadInfo>() {
    override fun getProtocolBody(): String {
        val map = mutableMapOf<String, String>()
        // Each null argument is sent as an empty string, so all three keys always appear in the
        // body.
        map["docid"] = docId ?: ""
        map["biz"] = biz ?: ""
        map["pre_url"] = preUrl ?: ""
        return GsonUtils.toJson(map)
    }
}
