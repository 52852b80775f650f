/*
 * Sends a plain text message from React Native: builds the ChatParam from the map and, when both
 * the chat service and a text value exist, passes the text to sendText.
 */
package com.tencent.chat.rn

import com.facebook.react.bridge.ReadableMap
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.wegamex.service.ServiceLocator

/**
 * 文本消息处理
 */

class TextMessageDelegate() {

    fun handle(params: ReadableMap) {
        val chatDataService = ServiceLocator.getService(IChatDataService::class.java)
        if (chatDataService == null) {
            return
        }
        val chatParam = ChatParamFactory.create(params)
        if (chatParam != null) {
            val text = params.getString("text")
            if (text != null) {
                chatDataService.sendText(chatParam, text)
            }
        }
    }
}
