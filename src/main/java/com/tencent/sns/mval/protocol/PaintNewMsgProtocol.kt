/*
 * Requests data typed as PaintNewMSgBean, and getUrl returns the constructor's URL unchanged, so
 * each caller chooses the address.
 */
package com.tencent.sns.mval.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

@Protocol(path = "", thread = ProtocolThread.MainThread)
class PaintNewMsgProtocol(private val url: String) : BaseProtocol<PaintNewMSgBean>() {
    override fun getProtocolBody(): String {
        return ""
    }

    override fun getUrl(): String {
        return url
    }
}
