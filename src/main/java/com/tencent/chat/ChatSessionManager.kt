package com.tencent.chat

import com.tencent.chat.conversation.ConversationManager
import com.tencent.chat.group.GroupMessageManager
import com.tencent.chat.group.GroupPushReceiver
import com.tencent.chat.group.GroupSessionManager
import com.tencent.chat.message.MessageFetcher
import com.tencent.chat.system.SystemSessionManager
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil
import com.tencent.entity.ConversationFlagUtil2

/**
 * The chat sessions of the logged-in user: their conversations and the unread count, and the
 * actions of the conversation list (mark, delete).
 */
class ChatSessionManager private constructor() {
    val conversationManager = ConversationManager()
    val unreadCounter = MsgUnreadCounter(conversationManager)
    val messageFetcher = MessageFetcher()
    /** Syncs the system sessions (querySystemSessionList) into the conversations. */
    val systemSessionManager = SystemSessionManager(conversationManager, unreadCounter, messageFetcher)
    /** Group sessions pushed over the long connection; they are held while paused. */
    val groupPushReceiver = GroupSessionManager(conversationManager, unreadCounter).let {
        GroupPushReceiver(it, systemSessionManager, GroupMessageManager(it))
    }

    /** Where the conversations are kept; released on logout. */
    fun getStore(): ConversationManager = conversationManager

    /** Marks the conversation (pinned to the top), or takes the mark off. */
    fun toggleMark(conversation: Conversation) {
        conversation.flag = if (ConversationFlagUtil2.isMarked(conversation.flag)) {
            ConversationFlagUtil2.withoutPinned(conversation.flag)
        } else {
            ConversationFlagUtil.withPinned(conversation.flag)
        }
        conversationManager.notifyListeners()
    }

    fun deleteConversation(conversation: Conversation) {
        conversation.state = Conversation.State.Deleted
        conversationManager.removeConversation(conversation)
        conversationManager.notifyListeners()
        unreadCounter.refresh()
    }

    /** Told the send state of a message built by the chat message factory. */
    interface Callback

    companion object {
        private val instance = ChatSessionManager()

        @JvmStatic
        fun getInstance(): ChatSessionManager = instance
    }
}
