package com.tencent.chat.conversation

import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The conversations of the logged-in user, kept in memory as the session lists and pushes bring
 * them, with the box conversations (stranger box, game message boxes) kept per box type.
 * Listeners hear of a change when notifyListeners is called.
 */
class ConversationManager {
    interface ConversationListener {
        fun onConversationsChanged()
    }

    private val conversations = LinkedHashMap<String, Conversation>()
    private val boxes = LinkedHashMap<String, Conversation>()
    private val listeners = CopyOnWriteArrayList<ConversationListener>()

    val allConversations: List<Conversation>
        @Synchronized get() = conversations.values.toList()

    /** The boxes, one per box type. */
    val gameBoxConversations: List<Conversation>
        @Synchronized get() = boxes.values.toList()

    /** Conversations started here that no server session list has brought yet. */
    val activeConversations: List<Conversation>
        get() = allConversations.filter { !ConversationFlagUtil2.isSession(it.flag) }

    fun addListener(listener: ConversationListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: ConversationListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun getConversation(sessionId: String): Conversation? = conversations[sessionId]

    /** Sessions of one tab state ("0" is the main list); an empty gameId takes every game. */
    fun getConversationsBySessionState(sessionState: String, gameId: String): List<Conversation> =
        allConversations.filter {
            (it.sessionState ?: "0") == sessionState && (gameId.isEmpty() || gameId == it.gameId)
        }

    @Synchronized
    fun saveConversation(conversation: Conversation) {
        val id = conversation.session_id ?: return
        conversations[id] = conversation
    }

    @Synchronized
    fun removeConversation(conversation: Conversation) {
        conversations.remove(conversation.session_id)
        boxes.values.remove(conversation)
    }

    /** Keeps the box of a box type; a null box leaves the kept one as it is. */
    @Synchronized
    fun updateBox(box: Conversation?, boxType: String?) {
        if (box != null && boxType != null) boxes[boxType] = box
    }

    fun notifyListeners() {
        listeners.forEach { it.onConversationsChanged() }
    }

    /** Drops every conversation, as on logout. */
    @Synchronized
    fun release() {
        conversations.clear()
        boxes.clear()
    }
}
