/*
 * Drives the message-list page inside the page container under Robolectric, with BackendRule
 * answering the page's backend requests. Each test sets its answers first, opens the page, then
 * waits with Screens for the expected text before it asserts, because the data arrives after
 * setup. Head entries come from the answered message config, conversations from the shared
 * ChatSessionManager, and the system notice from the system session list. The last test also
 * follows the row's click into ChatActivity and checks that the unread counts fall to zero.
 */
package com.tencent.mlol.chat

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.chat.ChatSessionManager
import com.tencent.chat.R
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.entity.Conversation
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.chat.impl.chat.ChatActivity
import com.tencent.mlol.chat.impl.conversation.FriendConversationPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://message_list shows the message config's head entries and the user's conversations as they arrive, each with its last text's markup rendered. */
@RunWith(RobolectricTestRunner::class)
class FriendConversationPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun messageListShowsHeadAndConversations() {
        // Queued before the jump so that the page's first config request gets this single
        // function_list entry, which is expected as the "Fans" head row.
        server.enqueue("""{"function_list":[{"title":"Fans","scheme_url":"valpage://fans"}]}""")
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://message_list").build().toString()
        // The jump only records the started intent on the application's shadow, so the next step
        // builds that intent's FragmentUriActivity by hand.
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        // The cast fails the test at once if the container hosts some other fragment for this uri.
        val page = activity.contentFragment as FriendConversationPage
        Screens.awaitText(page.requireView(), "Fans")
        val sessions = ChatSessionManager.getInstance().conversationManager
        // The conversation is saved after the head is shown, so the test checks that the open list
        // picks up later conversations. Its last_text carries a span tag whose markup must not
        // reach the screen.
        sessions.saveConversation(Conversation().apply { session_id = "s1"; session_name = "Ann"; last_text = "<span style=\"color:red;\">[Draft]</span> see you" })
        // The test relies on this notification, not on the save alone, to reach the already open
        // page.
        sessions.notifyListeners()
        Screens.awaitText(page.requireView(), "Ann")
        val shown = Screens.texts(page.requireView())
        // The expected "[Draft] see you" is last_text with the span tags removed and their text
        // kept. The failure message lists every shown text.
        assertTrue(shown.toString(), shown.containsAll(listOf("Fans", "Ann", "[Draft] see you")))
    }

    /** A head entry shows the icon the message config gives it. */
    @Test
    fun headEntryShowsItsIcon() {
        server.enqueue("""{"function_list":[{"title":"Likes","scheme_url":"valpage://likes","image_url":"${AppConfig2.baseUrl}/icons/likes.png"}]}""")
        val page = Screens.openInContainer("valpage://message_list").contentFragment as FriendConversationPage
        Screens.awaitText(page.requireView(), "Likes")
        server.takeRequest("/icons/likes.png")
    }

    /** A system notice the session sync brings is listed with its icon and unread count, and opened from its row it is read: the row's and the message tab's count drop. */
    @Test
    fun systemNoticeIsListedAndReadFromItsRow() {
        // Only the system session list path is answered. Its one session has 2 unread messages
        // from another sender, is_system_user 1, and a header icon under the backend's base url,
        // so the icon load can be awaited below.
        server.answerByPath(mapOf("/go/chat/group/system/session/list/" to """{"result":0,"msg":"","data":{"session_list":[
            {"session_id":"n1","un_read_num":2,"last_sender_uuid":"other","last_msg_content":"welcome","is_system_user":1,
            "session_header_url":"${AppConfig2.baseUrl}/icons/n1.png"}]}}"""))
        val chat = ChatSessionManager.getInstance()
        // Clears conversations left by earlier tests in the same JVM so that the notice is row 0.
        // It is cleared again at the end for the tests after it.
        chat.conversationManager.release()
        chat.systemSessionManager.querySystemSessionList()
        val tab = RedPointManager.getInstance().getRedPoint("chat_unread_msg")
        // The tab's red point is awaited at 2 before the page opens, so a later drop to 0 comes
        // from opening the row.
        Screens.await { tab.getCount() == 2 }
        val activity = Screens.openInContainer("valpage://message_list")
        val list = activity.findViewById<RecyclerView>(R.id.conversation_list)
        // Waits for the row's fixed title "系统消息", which the notice shows in place of a session
        // name.
        Screens.awaitText(list, "系统消息")
        assertEquals("welcome", list.getChildAt(0).findViewById<TextView>(R.id.conversation_last_text).text.toString().trim())
        val unread = list.getChildAt(0).findViewById<TextView>(R.id.conversation_unread)
        assertEquals("2", unread.text.toString())
        assertEquals(View.VISIBLE, unread.visibility)
        server.takeRequest("/icons/n1.png")
        // The click only records the ChatActivity intent. The assertion after setup expects the
        // count to be 0 once that chat is built.
        list.getChildAt(0).performClick()
        Robolectric.buildActivity(ChatActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals(0, tab.getCount())
        // The list is laid out again inside each wait round, so the bound row's unread view
        // reflects the read state before its visibility is read.
        Screens.await { Screens.layOut(list); list.getChildAt(0).findViewById<View>(R.id.conversation_unread).visibility == View.GONE }
        chat.conversationManager.release()
    }
}
