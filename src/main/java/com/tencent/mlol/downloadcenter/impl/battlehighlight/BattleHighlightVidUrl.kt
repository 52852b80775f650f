/*
 * Builds the JSON body for the battle highlight vid-url request, whose response is typed as
 * VideoDownloadInfo, sending only the identifiers that are present.
 */
package com.tencent.mlol.downloadcenter.impl.battlehighlight

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo

@Protocol(path = "/go/battle_info/highlight/get_vid_url")
class BattleHighlightVidUrl(private val docId: String?, private val biz: String?) :
    BaseProtocol<VideoDownloadInfo>() {
    override fun getProtocolBody(): String {
        val map = mutableMapOf<String, String>()
        // Keys are left out rather than blanked, and biz is sent only with a non-empty docid, so a
        // null docId with biz "x" gives {}.
        if (!docId.isNullOrEmpty()) {
            map["docid"] = docId
            if (!biz.isNullOrEmpty()) {
                map["biz"] = biz
            }
        }
        return GsonUtils.toJson(map)
    }
}
