package com.tencent.chat.group

import com.tencent.chat.ChatSessionManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A group session pushed over the long connection is held while chat is paused and joins the conversations on resume. */
@RunWith(RobolectricTestRunner::class)
class GroupPushTest {
    @Test
    fun pushedGroupSessionJoinsTheConversationsOnResume() {
        val chat = ChatSessionManager.getInstance()
        val session = JSONObject().put("session_id", "g1").put("session_name", "Squad")
            .put("session_scheme_url", "valpage://chat_1v1_multiple?sessionId=g1").put("last_msg_content", "gg")
        val push = JSONObject().put("type", 1)
            .put("data", JSONObject().put("type", "msg").put("lastest_msg", session.toString()).toString())

        chat.groupPushReceiver.onBroadcastGroupMsg(push.toString().toByteArray())
        assertNull(chat.conversationManager.getConversation("g1"))

        chat.groupPushReceiver.resumeGroupMessages()
        val end = System.currentTimeMillis() + 10_000
        while (chat.conversationManager.getConversation("g1") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        assertEquals("Squad", chat.conversationManager.getConversation("g1")!!.session_name)
    }
}
