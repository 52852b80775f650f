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
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Date

/** The registered chat UI service's recent-chat picker lists the latest chat first; its share button picks that chat. */
@RunWith(RobolectricTestRunner::class)
class RecentChatPickerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun shareOnTheLatestChatPicksIt() {
        ChatSessionManager.getInstance().conversationManager.saveConversation(Conversation().apply {
            session_id = "rc1"; session_name = "Mate"; owner_uuid = "recent-u1"; time = Date(Long.MAX_VALUE / 2)
        })
        var picked: ChatParam? = null
        val view = ServiceLocator.getService(IChatUiService::class.java)
            .buildRecentChatView(RuntimeEnvironment.getApplication()) { picked = it }

        val end = System.currentTimeMillis() + 10_000
        var recycler: RecyclerView? = null
        while (System.currentTimeMillis() < end && (recycler?.adapter?.itemCount ?: 0) == 0) {
            ShadowLooper.idleMainLooper()
            recycler = view.findViewById(R.id.chant_recent_recycler_view)
            Thread.sleep(20)
        }
        Screens.layOut(view)
        recycler!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.chat_recent_share).performClick()

        assertEquals("recent-u1", picked!!.uid)
        assertEquals("rc1", picked!!.sessionId)
    }
}
