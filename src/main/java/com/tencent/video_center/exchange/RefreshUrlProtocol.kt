/*
 * Builds the JSON body of the request that refreshes a video play URL.
 */
package com.tencent.video_center.exchange

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.video_center.ExchangeVideoUrlResult

@Protocol(path = "/go/mlol_news/video/refresh_url")
class RefreshUrlProtocol(private val videoUrl: String?, private val scene: String?, private val flag: String?) : BaseProtocol<ExchangeVideoUrlResult>() {

    override fun getProtocolBody(): String {
        // Insertion order is kept, and play_url is always sent, empty when null; scene and flag
        // are added only when non-empty, and a flag of "2" is sent as 2 while "abc" is sent as 0.
        val map = linkedMapOf<String, Any?>().apply {
            put("play_url", videoUrl ?: "")
            if (!scene.isNullOrEmpty()) {
                put("scene", scene)
            }
            if (!flag.isNullOrEmpty()) {
                put("exchange_link_flag", flag.toIntOrNull() ?: 0)
            }
        }
        return GsonUtils.toJson(map)
    }
}
