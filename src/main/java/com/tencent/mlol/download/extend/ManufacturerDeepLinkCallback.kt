/*
 * Passes the manufacturer deep-link response on to a DeepLinkCallback. On success it forwards the
 * returned link, which may be null.
 */
package com.tencent.mlol.download.extend

import com.tencent.container.protocol.BaseProtocol.ProtocolCallback

class ManufacturerDeepLinkCallback(private val callback: DeepLinkCallback) : ProtocolCallback<ManufacturerDeepLinkInfo> {
    override fun onSuccess(result: ManufacturerDeepLinkInfo?, isCacheData: Boolean) {
        onDeepLinkInfo(result, isCacheData)
    }

    fun onDeepLinkInfo(result: ManufacturerDeepLinkInfo?, isCacheData: Boolean) {
        callback.onDeepLink(result?.deepLink)
    }

    override fun onFail(errCode: Int, errMsg: String?) {
        // Failure is passed on as an empty link, so DeepLinkJumpCallback moves on to its other
        // options.
        callback.onDeepLink("")
    }

}
