/*
 * Checks that updateSeqFromConversation posts the conversation's read position to the seq update
 * path. The JSON body is read back from the backend rule. The session id is passed separately,
 * while the session type and current sequence come from the conversation.
 */
package com.tencent.chat.msgseq

import com.tencent.container.app.BackendRule
import com.tencent.entity.Conversation
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A conversation's read position goes to the backend as the server seq of its session (type from the conversation). */
@RunWith(RobolectricTestRunner::class)
class MsgSeqUpdaterTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun conversationSeqIsSentAsServerSeq() {
        server.enqueue("""{"result":0,"msg":"","data":{"msg_seq":9}}""")
        // session_type is the string "2" here but must arrive as the number 2. cur_msg_seq 9
        // becomes msg_seq.
        val conversation = Conversation().apply { session_id = "s1"; session_type = "2"; cur_msg_seq = 9L }

        MsgSeqUpdater().updateSeqFromConversation("s1", conversation)

        val body = JSONObject(server.takeRequest("/go/chat/message/seq/update").body.readUtf8())
        assertEquals("s1", body.getString("session_id"))
        assertEquals(2, body.getInt("session_type"))
        assertEquals(9L, body.getLong("msg_seq"))
        // seq_type is always 1 in this request, marking the value as the server seq.
        assertEquals(1, body.getInt("seq_type"))
    }
}
