package com.tencent.mlol.chat.api

import com.tencent.wegamex.service.WegameService

/**
 * 聊天数据服务，提供发送消息、会话列表等聊天数据相关功能
 */
interface IChatDataService : WegameService {

    companion object {
        const val SEND_SHARE_SUCCESS_KEY = "kShareToFriendSuccessNotification"
    }

    /**
     * 获取最近会话
     *
     * @return 最近对话列表
     */
    fun getRecentChat(): List<ChatParam>

    /**
     * 获取会话置顶状态
     * @param sessionId 会话id
     * @return 会话是否处于置顶状态
     */
    fun getConversationStickyState(sessionId: String): Boolean

    /**
     * 发文字消息
     * @param chatParam 对话参数
     * @param text 消息
     */
    fun sendText(chatParam: ChatParam, text: String)

    /**
     * Sends a share message to the chat; qrcode is optional and defaults to null.
     */
    fun sendShareMessage(chatParam: ChatParam, msg: ShareMsg, qrcode: String? = null)

    /**
     * 发图片消息
     * @param chatParam 对话参数
     * @param photoId 图片id
     */
    fun sendImg(chatParam: ChatParam, photoId: String)

    /**
     * Sends a gift message; callback receives suc telling whether the send succeeded.
     */
    fun sendGift(chatParam: ChatParam, giftMsg: GiftMsg?, callback: (suc: Boolean) -> Unit)

    /** The last message text of a conversation, null when the conversation isn't kept. */
    fun getConversationLastText(sessionId: String): String?

    /** Whether the conversation's last message mentions the logged-in user. */
    fun isConversationAtMe(sessionId: String): Boolean

    fun addConversationChangedListener(listener: OnConversationChangedListener)

    fun removeConversationChangedListener(listener: OnConversationChangedListener)

    /** Changes of this session are dispatched to the listeners; add and remove come in pairs. */
    fun addForceDispatchSession(sessionId: String)

    fun removeForceDispatchSession(sessionId: String)

    /** Hears that the conversations changed. */
    interface OnConversationChangedListener {
        fun onConversationChanged()
    }
}
