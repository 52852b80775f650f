/*
 * Requests whatever URL the caller passes and types the reply as PaintNewMSgBean.
 */
package com.tencent.sns.mval.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

//请求传入的完整 Url，请求体为空
@Protocol(path = "", thread = ProtocolThread.MainThread)
class CustomUrlProtocol(private val url: String) :
    BaseProtocol<PaintNewMSgBean>() {
    /**
     * The annotation path is empty, so the address comes only from this constructor argument.
     */
    override fun getUrl(): String {
        return this.url
    }
    override fun getProtocolBody(): String {
        return ""
    }
}
