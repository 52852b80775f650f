/*
 * Sends the chosen bubble id to "/go/chat/setting/bubble" as JSON with a fixed expire of 10000,
 * sending a null id as an empty string.
 */
package com.tencent.qtl.sns.dressup.chat

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/chat/setting/bubble")
class ChatBubbleSettingProtocol(private val bubbleId: String?) : IntResultProtocol() {
    override fun getProtocolBody(): String {
        val params = mutableMapOf<String, Any>()
        params["chat_bubble_id"] = bubbleId ?: ""
        params["expire"] = 10000
        return GsonUtils.toJson(params)
    }
}
