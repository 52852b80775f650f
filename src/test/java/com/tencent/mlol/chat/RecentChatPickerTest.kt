package com.tencent.mlol.chat

import androidx.recyclerview.widget.RecyclerView
import com.tencent.chat.ChatSessionManager
import com.tencent.chat.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.entity.Conversation
import com.tencent.mlol.chat.api.ChatParam
import com.tencent.mlol.chat.api.IChatUiService
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * The registered chat UI service's recent-chat picker lists the latest chat first; its share button picks that chat.
 * On valpage://chat_recent_demo the pick sends the chat an image and closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class RecentChatPickerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun shareOnTheLatestChatPicksIt() {
        saveLatestChat("rc1", "recent-u1")
        var picked: ChatParam? = null
        val view = ServiceLocator.getService(IChatUiService::class.java)
            .buildRecentChatView(RuntimeEnvironment.getApplication()) { picked = it }

        // the list is there at once: a page that shows the view at once must not race its set-up on another thread
        val recycler = view.findViewById<RecyclerView>(R.id.chant_recent_recycler_view)
        Screens.await { (recycler.adapter?.itemCount ?: 0) > 0 }
        Screens.layOut(view)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.chat_recent_share).performClick()

        assertEquals("recent-u1", picked!!.uid)
        assertEquals("rc1", picked!!.sessionId)
    }

    @Test
    fun demoPageSendsThePickedChatAnImage() {
        saveLatestChat("rc2", "recent-u2")
        server.answerByPath(mapOf())
        val activity = Screens.openInContainer("valpage://chat_recent_demo")
        var recycler: RecyclerView? = null
        Screens.await {
            recycler = activity.findViewById(R.id.chant_recent_recycler_view)
            (recycler?.adapter?.itemCount ?: 0) > 0
        }
        Screens.layOut(activity.window.decorView)

        recycler!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.chat_recent_share).performClick()

        val sent = JSONObject(server.takeRequest("/go/chat/message/send").body.readUtf8())
        assertEquals("rc2", sent.getString("session_id"))
        assertTrue(sent.getString("photo_id").isNotEmpty())
        assertTrue(activity.isFinishing)
    }

    /** A chat later than any saved before it in this JVM, so that it is listed first. */
    private fun saveLatestChat(sessionId: String, uid: String) {
        ChatSessionManager.getInstance().conversationManager.saveConversation(Conversation().apply {
            session_id = sessionId; session_name = sessionId; owner_uuid = uid; time = Date(Long.MAX_VALUE / 2 + System.nanoTime() / 1000)
        })
    }
}
