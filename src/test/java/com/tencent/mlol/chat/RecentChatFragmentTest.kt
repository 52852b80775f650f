package com.tencent.mlol.chat

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.chat.ChatSessionManager
import com.tencent.chat.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.entity.Conversation
import com.tencent.mlol.chat.impl.entry.RecentChatFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** valpage://chat_recent_demo lists the recent chats (with the friend data service's friends); sending to one posts to its session and closes the page. */
@RunWith(RobolectricTestRunner::class)
class RecentChatFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun sendingToARecentChatPostsToItsSession() {
        server.enqueue("""{"result":0,"msg":"","data":{"session_id":"r1","chat_msg_seq":3}}""")
        ChatSessionManager.getInstance().conversationManager.saveConversation(Conversation().apply {
            session_id = "r1"; session_name = "Bo"; owner_uuid = "u7"; time = Date()
        })
        val app = RuntimeEnvironment.getApplication()
        FragmentRouter.getInstance().register(RecentChatFragment::class.java)
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://chat_recent_demo").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        val page = activity.contentFragment!!.requireView()
        Screens.awaitText(page, app.getString(R.string.friends_chat_recent_send))
        val list = page.findViewById<RecyclerView>(R.id.chant_recent_recycler_view)
        list.getChildAt(0).findViewById<View>(R.id.chat_recent_share).performClick()

        val request = server.takeRequest("/go/chat/message/send")
        assertEquals("r1", JSONObject(request.body.readUtf8()).getString("session_id"))
        assertTrue(activity.isFinishing)
    }
}
