package com.tencent.chat

import com.tencent.chat.conversation.ConversationManager
import com.tencent.entity.ConversationFlagUtil2
import com.tencent.lol.redpoints.manager.RedPointManager

/**
 * Counts the unread messages of all conversations that aren't muted (a box only sums its sessions'),
 * and puts the count on the unread-chat red point ("chat_unread_msg").
 */
class MsgUnreadCounter(private val conversationManager: ConversationManager) {
    var unreadCount = 0
        private set

    fun refresh() {
        unreadCount = conversationManager.allConversations.filter { !ConversationFlagUtil2.isMuted(it.flag) }.sumOf { it.unReadNum }
        RedPointManager.getInstance().getRedPoint(RED_POINT_TAG).setCount(unreadCount)
    }

    companion object {
        private const val RED_POINT_TAG = "chat_unread_msg"
    }
}
