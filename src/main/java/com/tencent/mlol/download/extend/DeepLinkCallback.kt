/*
 * Passes the deep-link lookup result to a DeepLinkListener: success passes the returned link,
 * which may be null, and failure passes an empty string, so the listener must treat both as no
 * link.
 */
package com.tencent.mlol.download.extend

import com.tencent.container.protocol.BaseProtocol

internal class DeepLinkCallback(private val listener: DeepLinkListener) : BaseProtocol.ProtocolCallback<Any?> {
    override fun onSuccess(result: Any?, cache: Boolean) {
        handleResult(result as ManufacturerDeepLinkInfo?, cache)
    }

    override fun onFail(errCode: Int, errMsg: String?) {
        listener.onDeepLink("")
    }

    private fun handleResult(info: ManufacturerDeepLinkInfo?, cache: Boolean) {
        listener.onDeepLink(if (info != null) info.deepLink else null)
    }
}
