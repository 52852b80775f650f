/*
 * Sends a gift message requested from React Native. It builds the ChatParam, parses the context
 * JSON into a GiftMsg, finishes any open ChatActivity, asks IChatDataService to send the gift, and
 * in the block passed to sendGift optionally opens the game friend chat page from the top
 * activity.
 */
package com.tencent.chat.rn

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.facebook.react.bridge.ReadableMap
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.mlol.chat.api.ChatSchemes
import com.tencent.mlol.chat.api.GiftMsg
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.mlol.chat.impl.chat.ChatActivity
import com.tencent.wegamex.service.ServiceLocator
import com.tencent.wgx.rn.util.RnParamUtil

/**
 * 礼物消息处理
 */

class GiftMessageDelegate() {

    fun handle(params: ReadableMap) {
        val uuid = params.getString("uuid")
        val nickName = params.getString("nickName")

        val contextData = params.getString("context")
        val lastMsgTitle = params.getString("last_msg_title")
        // auto_jump defaults to true, so the chat page opens unless RN passes false.
        val isAutoJump = RnParamUtil.getBoolean(params, "auto_jump", true)

        val chatParam = ChatParamFactory.create(params)
        // Without a session_id nothing happens: no send, no activity change.
        if (chatParam != null) {
            // A malformed context logs the error and the send goes ahead with a null GiftMsg
            // instead of aborting.
            val giftMsg = try {
                GsonUtils.fromJson(contextData, GiftMsg::class.java)
            } catch (e: Exception) {
                Logger2.error("GiftMessageDelegate", "handleEvent: $e")
                null
            }

            ActivityUtils.finishActivity(ChatActivity::class.java)

            val chatDataService = ServiceLocator.getService(IChatDataService::class.java)
            chatDataService.sendGift(chatParam, giftMsg){
                    // The URL combines the ChatParam's session id, uid and scene with the uuid
                    // read from the RN map.
                    val url = ChatSchemes.Chat1v1Schemes.buildGameFriendChatUrl(
                        chatParam.sessionId,
                        uuid,
                        chatParam.uid,
                        chatParam.scene
                    )

                if (isAutoJump) {
                    val curActivity = ActivityUtils.getTopActivity()
                    ActivityRouteManager.getInstance()
                        .jump(curActivity, url)
                }

            }


        }

    }
}
