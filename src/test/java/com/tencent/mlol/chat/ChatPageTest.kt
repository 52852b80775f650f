package com.tencent.mlol.chat

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat.ChatSessionManager
import com.tencent.chat.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.chat.impl.chat.ChatActivity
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

/** valpage://message_chat opens the chat page of a session, which shows the session's messages from the backend. */
@RunWith(RobolectricTestRunner::class)
class ChatPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun chatPageShowsTheSessionsMessages() {
        val app = RuntimeEnvironment.getApplication()
        // Drops conversations kept by earlier tests in the shared session manager.
        ChatSessionManager.getInstance().conversationManager.release()
        server.answerByPath(mapOf("/go/chat/message/list" to """{"result":0,"msg":"","data":{"message_list":[{"msg_type":0,"chat_msg_seq":5,
            "sender_id":"other","msg_body":{"new_msg_body":{"text":{"str":"see you at eight"}}}}]}}"""))

        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://message_chat?sessionId=c1"))
        val activity = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The message-list request names the session from the link's sessionId.
        assertEquals("c1", JSONObject(server.takeRequest("/go/chat/message/list").body.readUtf8()).getString("session_id"))
        val messages = activity.findViewById<View>(R.id.friends7_chat_messages)
        Screens.awaitText(messages, "see you at eight")
        assertTrue(Screens.texts(messages).toString(), Screens.texts(messages).contains("see you at eight"))
    }

    /** A shared card shows its title, not the card's JSON, and a system notice its title and message. */
    @Test
    fun shareCardAndSystemNoticeShowTheirContent() {
        // The type 1 message's text is itself escaped JSON with a title. The type 310 message
        // carries its content in system_msg instead of a message body.
        server.answerByPath(mapOf("/go/chat/message/list" to """{"result":0,"msg":"","data":{"message_list":[
            {"msg_type":1,"sender_id":"other","msg_body":{"new_msg_body":{"text":{"str":"{\"title\":\"Ace round\",\"intent_ext\":\"valpage://x\"}"}}}},
            {"msg_type":310,"sender_id":"sys","system_msg":{"title":"Notice","message":"Server upkeep at ten"}}]}}"""))

        assertTrue(ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), "valpage://message_chat?sessionId=c2"))
        val activity = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()

        val messages = activity.findViewById<View>(R.id.friends7_chat_messages)
        Screens.awaitText(messages, "Ace round")
        // An exact list: the card's JSON never shows as text, and the notice shows its title and
        // message joined by a newline, in the answer's order.
        assertEquals(listOf("Ace round", "Notice\nServer upkeep at ten"), Screens.texts(messages))
    }

    /** Opening a chat reads it: its read position goes to the backend and the message tab drops its unread. */
    @Test
    fun openingTheChatReadsItsUnreadMessages() {
        val app = RuntimeEnvironment.getApplication()
        server.answerByPath(mapOf("/go/chat/group/system/session/list/" to """{"result":0,"msg":"","data":{"session_list":[
            {"session_id":"c3","session_type":1,"un_read_num":2,"last_sender_uuid":"other"}]}}"""))
        val chat = ChatSessionManager.getInstance()
        chat.conversationManager.release()
        // Pulls the session list directly, without opening a list page. The result lands
        // asynchronously, hence the wait for conversation c3.
        chat.systemSessionManager.querySystemSessionList()
        Screens.await { chat.conversationManager.getConversation("c3") != null }
        val tab = RedPointManager.getInstance().getRedPoint("chat_unread_msg")
        // The tab's red point counts the session's two unread messages.
        assertEquals(2, tab.getCount())

        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://message_chat?sessionId=c3"))
        Robolectric.buildActivity(ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // Opening the chat sends a read-position update naming the session.
        assertEquals("c3", JSONObject(server.takeRequest("/go/chat/message/seq/update").body.readUtf8()).getString("session_id"))
        // Checked after that request, with no wait: the unread count is already zero once the
        // update has gone out.
        assertEquals(0, tab.getCount())
    }
}
