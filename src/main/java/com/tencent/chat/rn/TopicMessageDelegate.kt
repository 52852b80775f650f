/*
 * Receives a topic share from React Native, turns its share_data into a ShareMsg, asks the server
 * whether that topic is valid, and sends the share into the chat only on a valid answer. A missing
 * chat service, chat parameters or topic id ends the call early; the send itself happens later, on
 * the check's callback.
 */
package com.tencent.chat.rn

import com.blankj.utilcode.util.GsonUtils
import com.facebook.react.bridge.ReadableMap
import com.tencent.chat.protocol.TopicCheckValidItem
import com.tencent.chat.protocol.TopicCheckValidProtocol
import com.tencent.chat.protocol.TopicCheckValidReq
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject

/**
 * 话题消息处理: the topic in share_data is sent as a share message once the server finds it valid.
 */
class TopicMessageDelegate {

    fun handle(params: ReadableMap) {
        val chatDataService = ServiceLocator.getService(IChatDataService::class.java) ?: return
        val chatParam = ChatParamFactory.create(params) ?: return
        val shareMsg = try {
            // share_data goes from map to JSON text to Gson; a missing share_data is read as an
            // empty object rather than throwing.
            val data = JSONObject(params.getMap("share_data")?.toHashMap() ?: hashMapOf<String, Any?>()).toString()
            GsonUtils.fromJson(data, ShareMsg::class.java)
        } catch (e: Exception) {
            Logger2.error("TopicMessageDelegate", "handleEvent: $e")
            null
        }
        val topicId = shareMsg?.topic_id
        if (topicId.isNullOrEmpty()) {
            Logger2.error("TopicMessageDelegate", "handleEvent: topic_id is null or empty")
            return
        }
        TopicCheckValidProtocol(TopicCheckValidReq(listOf(topicId)))
            .post(object : BaseProtocol.ProtocolCallback<Map<String, TopicCheckValidItem>> {
                override fun onSuccess(data: Map<String, TopicCheckValidItem>?, fromCache: Boolean) {
                    // The answer is keyed by topic id; a null map, an absent entry or isValid
                    // false sends nothing and logs nothing.
                    if (data?.get(topicId)?.isValid == true) {
                        chatDataService.sendShareMessage(chatParam, shareMsg)
                    }
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    Logger2.error("TopicMessageDelegate", "check topic $topicId fail $errCode $errMsg")
                }
            })
    }
}
