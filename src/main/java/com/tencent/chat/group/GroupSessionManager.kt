/*
 * Applies pushed group sessions to the shared conversation store. dispatch merges a session into a
 * stored or new conversation, and removeSession drops a stored one. Each then notifies the store's
 * listeners and recounts the unread red point, in that order.
 */
package com.tencent.chat.group

import com.tencent.chat.MsgUnreadCounter
import com.tencent.chat.conversation.ConversationManager
import com.tencent.chat.protocol.Session
import com.tencent.chat.protocol.updateConversation
import com.tencent.container.app.AppContext
import com.tencent.entity.Conversation

/**
 * The group sessions among the conversations: a pushed session is put in or updated, a session the
 * user left (unbind, logout) is taken out.
 */
class GroupSessionManager(
    private val conversationManager: ConversationManager,
    private val unreadCounter: MsgUnreadCounter
) {
    fun dispatch(session: Session) {
        // A session without an id is ignored.
        val sessionId = session.sessionId ?: return
        val conversation = conversationManager.getConversation(sessionId) ?: Conversation()
        session.updateConversation(conversation)
        // The user's own messages add nothing to the unread count, and a null count adds 0. For
        // example, 3 unread plus a push of 2 from someone else gives 5.
        if (session.lastSenderUuid != AppContext.getUuid()) {
            conversation.unReadNum += session.unReadUnm ?: 0
        }
        conversationManager.saveConversation(conversation)
        conversationManager.notifyListeners()
        unreadCounter.refresh()
    }

    fun removeSession(sessionId: String) {
        val conversation = conversationManager.getConversation(sessionId) ?: return
        conversationManager.removeConversation(conversation)
        conversationManager.notifyListeners()
        unreadCounter.refresh()
    }
}
