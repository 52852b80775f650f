/*
 * Feeds group pushes to ChatSessionManager's groupPushReceiver as JSON bytes and checks the
 * conversation manager afterwards. A pushed group session is held back while group messages are
 * paused and only appears once resumeGroupMessages is called. An unbind push drops a group only
 * when its content names a uuid. A type 3 push with a system session creates a system
 * conversation. That conversation gets the fixed name, its unread count, the system flag and a
 * scheme in its context.
 */
package com.tencent.chat.group

import com.tencent.chat.ChatSessionManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.entity.Conversation
import com.tencent.entity.ConversationFlagUtil2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A group session pushed over the long connection is held while chat is paused and joins the conversations on resume. */
@RunWith(RobolectricTestRunner::class)
class GroupPushTest {
    @Test
    fun pushedGroupSessionJoinsTheConversationsOnResume() {
        val chat = ChatSessionManager.getInstance()
        // The session object is nested as a string in "lastest_msg", which is itself a string
        // under the push's "data".
        val session = JSONObject().put("session_id", "g1").put("session_name", "Squad")
            .put("session_scheme_url", "valpage://chat_1v1_multiple?sessionId=g1").put("last_msg_content", "gg")
        val push = JSONObject().put("type", 1)
            .put("data", JSONObject().put("type", "msg").put("lastest_msg", session.toString()).toString())

        chat.groupPushReceiver.onBroadcastGroupMsg(push.toString().toByteArray())
        // Waits long enough for a dispatch to have happened if the pause were not holding it back.
        Thread.sleep(500) // time for a dispatch the pause should hold back
        assertNull(chat.conversationManager.getConversation("g1"))

        // Resuming releases the held push, and the conversation appears asynchronously.
        chat.groupPushReceiver.resumeGroupMessages()
        Screens.await { chat.conversationManager.getConversation("g1") != null }
        assertEquals("Squad", chat.conversationManager.getConversation("g1")!!.session_name)
    }

    @get:Rule
    val server = BackendRule()

    @Test
    fun unbindDropsTheGroupAndSystemPushUpdatesItsSession() {
        // The only backend call here is the message list request the system session triggers. It
        // is answered with an empty list.
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/chat/message/list" to """{"result":0,"msg":"","data":{"message_list":[]}}"""))
        val chat = ChatSessionManager.getInstance()
        chat.conversationManager.saveConversation(Conversation().apply { session_id = "g2"; session_name = "Old" })
        // Each push wraps data as a string under "data", as the receiver expects.
        fun push(type: Int, data: JSONObject) =
            chat.groupPushReceiver.onBroadcastGroupMsg(JSONObject().put("type", type).put("data", data.toString()).toString().toByteArray())

        // An unbind whose content has no uuid leaves the conversation and its name as they were.
        push(1, JSONObject().put("type", "unbind").put("session_id", "g2").put("content", JSONObject()))
        assertEquals("Old", chat.conversationManager.getConversation("g2")!!.session_name)
        // The same unbind naming a uuid removes the conversation.
        push(1, JSONObject().put("type", "unbind").put("session_id", "g2").put("content", JSONObject().put("uuid", "u1")))
        assertNull(chat.conversationManager.getConversation("g2"))

        val session = JSONObject().put("session_id", "sys2").put("un_read_num", 4).put("last_sender_uuid", "other").put("is_system_user", 1)
        // Type 3 carries a system session. It is stored with the fixed system name, 4 unread and
        // the system flag.
        push(3, JSONObject().put("data", session.toString()))
        val system = chat.conversationManager.getConversation("sys2")!!
        assertEquals("系统消息", system.session_name)
        assertEquals(4, system.unReadNum)
        assertTrue(ConversationFlagUtil2.isSystem(system.flag))
        // The stored scheme adds from=2 and is_system_user=1 to the session id.
        assertEquals("valpage://chat.1v1?session_id=sys2&from=2&is_system_user=1", JSONObject(system.conversationContext).getString("scheme"))
        // Consumes the message list request the new system session caused.
        server.takeRequest("/go/chat/message/list")
        // Removes the system conversation so it does not remain for later tests.
        chat.conversationManager.removeConversation(system)
    }
}
