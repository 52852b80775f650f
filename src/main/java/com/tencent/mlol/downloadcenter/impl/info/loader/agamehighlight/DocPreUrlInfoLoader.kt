/*
 * Turns a loosely typed map into an AgameDocVidUrl request and posts it, handing the result
 * straight back to the caller. The nested forwarder relays success, with its cache flag, and
 * failure unchanged; a null caller callback makes both outcomes do nothing.
 */
package com.tencent.mlol.downloadcenter.impl.info.loader.agamehighlight

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.downloadcenter.impl.agamehighlight.AgameDocVidUrl
import com.tencent.mlol.downloadcenter.impl.info.VideoDownloadInfo

class DocPreUrlInfoLoader {
    fun load(json: Map<String, Any?>?, callback: BaseProtocol.ProtocolCallback<VideoDownloadInfo>?) {
        // A null map, a missing key or a non-string value each become an empty string, and the
        // request is still posted.
        val preUrl = json?.get("preUrl") as? String ?: ""
        val docId = json?.get("docId") as? String ?: ""
        val biz = json?.get("biz") as? String ?: ""
        AgameDocVidUrl(preUrl, docId, biz).post(DocPreUrlCallbackForwarder(callback))
    }

    private class DocPreUrlCallbackForwarder(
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
