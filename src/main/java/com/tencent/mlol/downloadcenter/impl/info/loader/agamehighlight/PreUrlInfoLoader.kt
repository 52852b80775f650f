/*
 * Builds an AgameSceneVidUrl request from the vid, preUrl and scene entries of a loosely typed map
 * and posts it. The nested forwarder hands the VideoDownloadInfo or the error code back unchanged.
 * The constructor takes vid before preUrl, which is the reverse of the order the keys are read.
 */
package com.tencent.mlol.downloadcenter.impl.info.loader.agamehighlight

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.downloadcenter.impl.agamehighlight.AgameSceneVidUrl
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo

class PreUrlInfoLoader {
    fun load(json: Map<String, Any?>?, callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?) {
        // Missing or non-string entries become empty strings.
        val preUrl = json?.get("preUrl") as? String ?: ""
        val vid = json?.get("vid") as? String ?: ""
        val scene = json?.get("scene") as? String ?: ""
        AgameSceneVidUrl(vid, preUrl, scene).post(PreUrlCallbackForwarder(callback))
    }

    private class PreUrlCallbackForwarder(
        private val callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?
    ) : BaseProtocol.ProtocolCallback<VideoDownloadInfo> {
        override fun onSuccess(rsp: VideoDownloadInfo?, cacheExists: Boolean) {
            callback?.onSuccess(rsp, cacheExists)
        }

        override fun onFail(code: Int, msg: String?) {
            callback?.onFail(code, msg)
        }
    }
}
