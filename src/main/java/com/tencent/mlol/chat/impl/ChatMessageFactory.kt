/*
 * Turns chat parameters, gift data or share data into outgoing ChatMessage wrappers and builds
 * local Conversation records. Each message builder fills a fresh Message with a clock-derived
 * random value, the session id, the logged-in user's uuid and openid, status 1, the current time
 * and sender type 0. It then wraps the Message in a ChatMessage carrying the send callback and
 * scene. The message kinds differ only in their payload fields: text, photoId, or a gift or share
 * payload serialized to JSON.
 */
package com.tencent.mlol.chat.impl

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.tencent.chat.ChatSessionManager.Callback
import com.tencent.chat.protocol.ExpandContext
import com.tencent.chat.seq.ConversationScenes
import com.tencent.container.app.AppContext
import com.tencent.common.log.Logger2
import com.tencent.entity.Conversation
import com.tencent.entity.Message
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.chat.api.GiftMsg
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.qt.base.protocol.gamecycle_commdef.MsgType
import java.util.Date
import kotlin.math.abs

/**
 * 聊天消息工厂，提供聊天消息构建功能
 */
object ChatMessageFactory {

    /**
     * 创建文字消息
     * @param chatParam 聊天参数
     * @param text 文字内容
     * @param callback 回调，用于接收发送状态
     *
     * @return 聊天消息对象
     */
    fun createTextMessage(chatParam: ChatParam, text: String, callback: Callback): ChatMessage =
            Message().let {
                val now = Date()
                // The random value takes the low 32 bits of the millisecond clock, divides by 1000
                // and makes the result non-negative with abs.
                it.random = abs(System.currentTimeMillis().toInt() / 1000)
                it.sessionId = chatParam.sessionId
                it.senderUuid = AppContext.getUuid()
                it.senderOpenid = AppContext.getOpenId()
                it.text = text
                // A null nickname becomes an empty string here. The photo builder always uses ""
                // and the gift builder passes the value through unchanged.
                it.nickName = chatParam.nickName.orEmpty()
                it.status = 1
                it.time = now
                it.senderUuidType = 0
                it.type = MsgType.MSG_TYPE_DEFAULT.value
                // This return sits inside the inline let lambda, so it returns the ChatMessage
                // directly from createTextMessage.
                return ChatMessage(it).also {
                    it.callback = callback
                    it.scene = chatParam.scene
                }
            }

    /**
     * 创建图片消息
     * @param chatParam 聊天参数
     * @param photoId 图片id
     * @param callback 用于接收图片发送状态
     *
     * @return 聊天消息对象
     */
    fun createPhotoMessage(chatParam: ChatParam, photoId: String, callback: Callback): ChatMessage =
            Message().let {
                val now = Date()
                it.random = abs(System.currentTimeMillis().toInt() / 1000)
                it.sessionId = chatParam.sessionId
                it.senderUuid = AppContext.getUuid()
                it.senderOpenid = AppContext.getOpenId()
                it.photoId = photoId
                it.nickName = ""
                it.status = 1
                it.time = now
                it.senderUuidType = 0
                return ChatMessage(it).also {
                    it.callback = callback
                    // Photo messages are flagged on the wrapper, not through a message type as the
                    // text and share builders do.
                    it.setIsPhoto(true)
                    it.scene = chatParam.scene
                }
            }

    /**
     * 创建打赏礼物消息，礼物标题为空时返回null
     */
    fun createGiftMessage(chatParam: ChatParam, giftMsg: GiftMsg): ChatMessage? =
        if (giftMsg.title.isNullOrEmpty()) {
            // A missing or empty gift title yields no message at all.
            null
        } else {
            ChatMessage(Message().also {
                val now = Date()
                it.random = abs(System.currentTimeMillis().toInt() / 1000)
                it.sessionId = chatParam.sessionId
                it.senderUuid = AppContext.getUuid()
                it.senderOpenid = AppContext.getOpenId()
                it.text = giftMsg.title
                it.nickName = chatParam.nickName
                it.status = 1
                it.time = now
                it.senderUuidType = 0
                it.expandType = "1" // 打赏礼物
                // The gift is stored as JSON of an ExpandContext holding the GiftMsg, and the
                // title doubles as the message text.
                it.expandContext = GsonUtils.toJson(ExpandContext(giftMsg = giftMsg))
            }).also {
                it.scene = chatParam.scene
                // Gift messages carry no send callback.
                it.callback = null
            }
        }

    /**
     * 包装消息对象
     * @param message 消息对象
     * @param from 消息来源
     * @param callback 消息发送回调
     */
    @JvmStatic
    fun wrapMessage(message: Message, from: String, callback: Callback): ChatMessage =
            ChatMessage(message).also {
                // The from argument is not used. Only the callback is attached, and the scene is
                // left as ChatMessage's default.
                it.callback = callback
            }

    /**
     *
     * 构建分享消息
     */
    fun createShareMessage(shareMsg: ShareMsg, conversation: Conversation, callback: Callback): ChatMessage =
            Message().let {
                val now = Date()
                it.random = abs(System.currentTimeMillis().toInt() / 1000)
                it.sessionId = conversation.session_id
                it.senderUuid = AppContext.getUuid()
                it.senderOpenid = AppContext.getOpenId()
                // The whole ShareMsg is serialized into the text, and the session id and name come
                // from the conversation rather than a ChatParam.
                it.text = GsonUtils.toJson(shareMsg)
                it.nickName = conversation.session_name
                it.status = 1
                it.time = now
                it.senderUuidType = 0
                it.type = MsgType.MSG_TYPE_LOL_APP_SHARE_2_FRIENDS.value
                // Any failure while reading expand_msg_info is logged. The message is still
                // returned with whatever expand fields were set before the failure.
                try {
                    val expand_msg_info: JsonObject? = shareMsg.expand_msg_info
                    it.expandType = expand_msg_info?.get("expand_type")?.asString
                    val jsonObj = JsonObject()
                    // The expand context becomes a single-entry JSON object, with the value of
                    // "expand_key" mapped to the "data" object.
                    jsonObj.add(expand_msg_info?.get("expand_key")?.asString,
                            expand_msg_info?.getAsJsonObject("data"))
                    it.expandContext = GsonUtils.toJson(jsonObj)
                } catch (e: Exception) {
                    Logger2.error("shareDataToSendAction", e)
                }
                return ChatMessage(it).also {
                    it.callback = callback
                }
            }

    /**
     * Creates an app-user Conversation with session type "1", sequence 0, no unread messages, id 0
     * and the current time.
     */
    @JvmStatic
    fun createConversation(session_id: String?, sceneKey: String?, session_name: String?, owner_uuid: String?, scene: String?, otherScene: String?): Conversation =
            Conversation().let { c ->
                c.session_type = "1"
                c.session_id = session_id
                c.session_name = session_name
                c.owner_uuid = owner_uuid
                c.cur_msg_seq = 0L
                ConversationScenes.applyScene(c, sceneKey)
                c.conId = 0
                c.isAppUser = true
                c.time = Date()
                c.unReadNum = 0

                // These run after applyScene, so scene and otherScene always end up as the passed
                // values.
                c.scene = scene
                c.otherScene = otherScene

                c
            }
}
