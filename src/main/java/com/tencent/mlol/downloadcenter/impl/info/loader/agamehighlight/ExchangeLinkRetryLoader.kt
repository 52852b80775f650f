/*
 * Passes play_url, exchange_link_flag and scene from a loosely typed map to the video center
 * service's exchangeIfNeed. It converts the returned ExchangeVideoUrlResult into a
 * VideoDownloadInfo. The service is fetched from ServiceLocator on each load call, and the nested
 * callback is where the result type is adapted.
 */
package com.tencent.mlol.downloadcenter.impl.info.loader.agamehighlight

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo
import com.tencent.video_center.ExchangeVideoUrlResult
import com.tencent.video_center.IVideoCenterService
import com.tencent.wegamex.service.ServiceLocator

class ExchangeLinkRetryLoader {
    fun load(json: Map<String, Any?>?, callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?) {

        // Absent, null or non-string values default to an empty string.
        val playUrl = json?.get("play_url") as? String ?: ""
        val exchangeLinkFlag = json?.get("exchange_link_flag") as? String ?: ""
        val scene = json?.get("scene") as? String ?: ""


        ServiceLocator.getService(IVideoCenterService::class.java)
            .exchangeIfNeed(
                playUrl,
                exchangeLinkFlag,
                scene,
                ExchangeRetryCallback(callback)
            )
    }

    private class ExchangeRetryCallback(
        private val callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?
    ) : BaseProtocol.ProtocolCallback<ExchangeVideoUrlResult> {
        override fun onSuccess(rsp: ExchangeVideoUrlResult?, cacheExists: Boolean) {
            val videoInfo = VideoDownloadInfo().apply {
                // With a null response, download_url stays null and expire_ts is set to 0.
                download_url = rsp?.play_url
                expire_ts = rsp?.expire_ts ?: 0
            }
            // cacheExists is not passed on; false is always reported.
            callback?.onSuccess(videoInfo, false)
        }

        override fun onFail(code: Int, msg: String?) {
            callback?.onFail(code, msg)
        }
    }
}
