/*
 * Sends an empty JSON object as the request body; the type argument makes the result a list of
 * ValReceivedGiftInfo.
 */
package com.tencent.mval

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/mlol_store/agame/gift_notice_v2")
class GiftNoticeProtocol : BaseProtocol<List<ValReceivedGiftInfo>>() {

    override fun getProtocolBody(): String {
        return "{}"
    }
}
