/*
 * Asks the video center service, found through ServiceLocator, to exchange a play URL if needed,
 * then turns the exchange result into a VideoDownloadInfo for the caller. The inputs come from a
 * loosely typed map, and the nested callback adapts the result type while passing failures through
 * unchanged.
 */
package com.tencent.mlol.downloadcenter.impl.info.loader.agamehighlight

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo
import com.tencent.video_center.ExchangeVideoUrlResult
import com.tencent.video_center.IVideoCenterService
import com.tencent.wegamex.service.ServiceLocator

class ExchangeLinkLoader {
    fun load(json: Map<String, Any?>?, callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?) {

        val playUrl = json?.get("play_url") as? String ?: ""
        val exchangeLinkFlag = json?.get("exchange_link_flag") as? String ?: ""
        val scene = json?.get("scene") as? String ?: ""
        ServiceLocator.getService(IVideoCenterService::class.java)
            .exchangeIfNeed(
                playUrl,
                exchangeLinkFlag,
                scene,
                ExchangeLinkCallback(callback)
            )
    }

    private class ExchangeLinkCallback(
        private val callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?
    ) : BaseProtocol.ProtocolCallback<ExchangeVideoUrlResult> {
        override fun onSuccess(rsp: ExchangeVideoUrlResult?, cacheExists: Boolean) {
            val videoInfo = VideoDownloadInfo().apply {
                // A null response gives a null download_url and an expire_ts of 0.
                download_url = rsp?.play_url
                expire_ts = rsp?.expire_ts ?: 0
            }
            // The service's cache flag is dropped, so the caller always sees false.
            callback?.onSuccess(videoInfo, false)

        }

        override fun onFail(code: Int, msg: String?) {
            callback?.onFail(code, msg)
        }
    }
}
