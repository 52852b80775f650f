/*
 * Saves five conversations into the shared conversation manager, refreshes a
 * FriendConversationViewModel, and checks the visible order. Pinned conversations come first, then
 * the rest newest first; the one with flag bit 5 and the one whose id starts with "box_" are left
 * out. Ids are filtered to the saved ones, so conversations left by other tests do not disturb the
 * check.
 */
package com.tencent.mlol.chat.impl.conversation

import com.tencent.chat.ChatSessionManager
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The friends' conversation list: marked ones on top, then the newest; hidden ones and boxes left out. */
@RunWith(RobolectricTestRunner::class)
class ConversationOrderTest {
    @Test
    fun markedFirstThenNewestWithoutHiddenOrBoxes() {
        val sessions = ChatSessionManager.getInstance().conversationManager
        val saved = listOf(
            conversation("o_old", 1), conversation("o_new", 3), conversation("o_marked", 0, ConversationFlagUtil.withPinned(0)),
            conversation("o_hidden", 5, 1 shl 5), conversation("box_o", 9))
        saved.forEach { sessions.saveConversation(it) }
        val model = FriendConversationViewModel()

        model.refreshConversations("", "", false)

        // Keeps only the ids this test saved, keeping their shown order.
        val shown = model.visibleItems.map { (it as Conversation).session_id }.filter { id -> saved.any { it.session_id == id } }
        assertEquals(listOf("o_marked", "o_new", "o_old"), shown)
        // Removes the five again so they do not appear in later tests' lists.
        saved.forEach { sessions.removeConversation(it) }
    }

    private fun conversation(id: String, time: Long, flag: Int = 0) = Conversation().apply {
        // Time is given in seconds and stored as milliseconds, so 3 becomes Date(3000).
        session_id = id; session_name = id; this.time = Date(time * 1000); this.flag = flag
    }
}
