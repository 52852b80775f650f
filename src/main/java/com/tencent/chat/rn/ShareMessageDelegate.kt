/*
 * Sends a link-style share message from React Native. The nested data map inside share_data
 * supplies title, content, thumb_url, url and intent for a new ShareMsg. The whole share_data map
 * is attached as expand_msg_info, and IChatDataService.sendShareMessage sends it with the
 * request_id.
 */
package com.tencent.chat.rn

import com.blankj.utilcode.util.GsonUtils
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.tencent.common.log.Logger2
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject

/**
 * 分享消息处理
 */

class ShareMessageDelegate {

    fun handle(params: ReadableMap) {
        val chatDataService = ServiceLocator.getService(IChatDataService::class.java)
        if (chatDataService == null) {
            return
        }
        val chatParam = ChatParamFactory.create(params)
        if (chatParam != null) {
            val shareMsg = try {
                val chatParamMap = params.getMap("share_data")?.toHashMap() ?: hashMapOf()
                val data = JSONObject(chatParamMap).toString()
                // share_data must carry a data map, and each of the five fields read below must be
                // a String; any absent or mistyped field throws, is caught below and aborts the
                // send.
                val shareData = chatParamMap["data"] as HashMap<String, Any?>
                GsonUtils.fromJson(data, ShareMsg::class.java)
                val title = shareData["title"] as String
                val content = shareData["content"] as String
                ShareMsg().apply {
                    this.title = title
                    this.content = content
                    thumb_url = shareData["thumb_url"] as String
                    url = shareData["url"] as String
                    // The RN key intent maps to intent_ext.
                    intent_ext = shareData["intent"] as String
                    //扩展字段
                    val json = Gson().toJsonTree(chatParamMap)
                    // expand_msg_info holds all of share_data, including the data map whose fields
                    // were copied above.
                    expand_msg_info = json.asJsonObject

                }

            } catch (e: Exception) {
                Logger2.error("ShareMessageDelegate", "handleEvent: $e")
                null
            }
            shareMsg ?: run {
                Logger2.error("ShareMessageDelegate", "handleEvent: shareMsg is null")
                return
            }

            // request_id is read from the top-level params and may be null.
            chatDataService.sendShareMessage(
                chatParam,
                shareMsg,
                params.getString("request_id")
            )

        }
    }
}
