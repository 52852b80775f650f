/*
 * Requests battle highlight video info for a document by posting a BattleHighlightVidUrl built
 * from the docId and biz entries of a loosely typed map. The nested forwarder passes the response,
 * cache flag and failures straight to the caller's callback, and does nothing when that callback
 * is null.
 */
package com.tencent.mlol.downloadcenter.impl.info.loader.battlehighlight

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.downloadcenter.impl.battlehighlight.BattleHighlightVidUrl
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo

class DocDownloadInfoLoader {
    fun load(json: Map<String, Any?>?, callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?) {
        // Missing entries become empty strings.
        val docId = json?.get("docId") as? String ?: ""
        val biz = json?.get("biz") as? String ?: ""
        BattleHighlightVidUrl(docId = docId, biz = biz).post(DocCallbackForwarder(callback))
    }

    private class DocCallbackForwarder(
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
