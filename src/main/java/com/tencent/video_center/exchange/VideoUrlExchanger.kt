/*
 * Decides whether a video URL must be exchanged through RefreshUrlProtocol and passes the result
 * to the caller's callback, showing a toast when the request fails.
 */
package com.tencent.video_center.exchange

import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.video_center.ExchangeVideoUrlResult
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * 用于换取视频地址
 */
internal object VideoUrlExchanger {

    fun refreshUrl(videoUrl: String?, flag: String?, scene: String?, callback: ProtocolCallback<ExchangeVideoUrlResult>) {
        // A non-empty flag always forces a request; without a flag, only URLs starting with
        // "http", which includes "https", are sent.
        if (needsRefresh(videoUrl,flag)) {
            RefreshUrlProtocol(videoUrl, scene, flag).post(RefreshCallback(callback))
        }else {
            // Otherwise no request is made: the caller gets the original URL back at once, with 0
            // and wordings false.
            callback.onSuccess(ExchangeVideoUrlResult(videoUrl, 0), false)
        }
    }

    private fun needsRefresh(videoUrl: String?, flag: String?): Boolean {
        if (!flag.isNullOrEmpty()) {
            return true
        }
        return videoUrl?.startsWith("http")?:false
    }

    class RefreshCallback(private val callback: ProtocolCallback<ExchangeVideoUrlResult>) : ProtocolCallback<ExchangeVideoUrlResult> {

        override fun onSuccess(resp: ExchangeVideoUrlResult?, wordings: Boolean) {
            callback.onSuccess(resp, wordings)
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            callback.onFail(errCode, errMsg)
            // The failure is forwarded first and then shown as a toast, as an empty string when
            // errMsg is null or empty.
            ToastUtil.show(if (errMsg.isNullOrEmpty()) "" else errMsg)
        }
    }
}
