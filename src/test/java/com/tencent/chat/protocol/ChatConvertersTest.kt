/*
 * Covers the converters from server chat data to list rows. A ConversionBox becomes a box
 * conversation built from its sessions. A Session becomes a conversation whose flags depend on the
 * signed-in uuid set through AppContext. A ChatSessionMsgEntity becomes a message, or null for an
 * unsupported type. Tests that sign in are undone by signOut after each test.
 */
package com.tencent.chat.protocol

import com.tencent.container.app.AppContext
import com.tencent.entity.ConversationFlagUtil2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server's sessions, boxes and messages as the chat lists show them. */
@RunWith(RobolectricTestRunner::class)
class ChatConvertersTest {
    @After
    fun signOut() = AppContext.setSession("", null, 0, 0, 0)

    @Test
    fun boxShowsItsLatestSessionAndCountsUnreadByRedDot() {
        // The null entry shows that missing sessions are skipped. Of the two real ones, New is the
        // latest (20 > 10).
        val sessions = listOf(
            Session(sessionName = "Old", lastMsgContent = "a", lastSendMsgTime = 10, unReadUnm = 2, isRedDot = 1),
            null,
            Session(sessionName = "New", lastMsgRedContent = "[2]", lastMsgContent = "b", lastSendMsgTime = 20, unReadUnm = 3, isRedDot = 0))

        val box = ConversionBox(sessionId = "x", isRedDot = 1).toConversation(sessions)!!
        assertEquals("box_x", box.session_id)
        assertEquals("1000", box.session_type)
        // The last text is built as latest name + ":" + red content in a red span + content.
        assertEquals("New:<span style=\"color:red;\">[2]</span>b", box.last_text)
        // Send times are seconds: 20 becomes 20,000 ms.
        assertEquals(20_000L, box.time.time)
        // With the box's red dot on, unread is 2 + 3 = 5.
        assertEquals(5, box.unReadNum)

        val quiet = ConversionBox(sessionId = "x", isRedDot = 0).toConversation(sessions)!!
        // With the box's red dot off, unread is 3, the count of New alone.
        assertEquals(3, quiet.unReadNum)
        // A session with no content yields an empty last text.
        assertEquals("", ConversionBox(sessionId = "x").toConversation(listOf(Session()))!!.last_text)
        // An empty session id gives no box.
        assertNull(ConversionBox(sessionId = "").toConversation(sessions))
    }

    @Test
    fun sessionOfTheSystemOrMentioningMeIsFlagged() {
        AppContext.setSession("me", null, 0, 2, 0)
        // toUuids contains the signed-in uuid, so the session is flagged mentioned. isSystemUser 1
        // adds the system flag and the fixed system name.
        val mentioned = Session(sessionId = "s", lastMsgContent = "hi", toUuids = listOf("me"), isSystemUser = 1).toConversation()
        assertTrue(ConversationFlagUtil2.isMentioned(mentioned.flag))
        assertTrue(ConversationFlagUtil2.isSystem(mentioned.flag))
        assertEquals("系统消息", mentioned.session_name)
        assertEquals("hi", mentioned.last_text)
        assertEquals("1", mentioned.session_type)

        val plain = Session(sessionId = "s", sessionName = "Ann", lastMsgContent = "hi", lastMsgRedContent = "[@]").toConversation()
        assertFalse(ConversationFlagUtil2.isMentioned(plain.flag) || ConversationFlagUtil2.isSystem(plain.flag))
        assertTrue(ConversationFlagUtil2.isSession(plain.flag))
        assertEquals("Ann", plain.session_name)
        // Here the red content comes first, followed by the content with a space on each side, and
        // no name prefix.
        assertEquals("<span style=\"color:red;\">[@]</span> hi ", plain.last_text)
    }

    @Test
    fun messagesOfKnownTypesConvertWithTheHintsOfTheirSide() {
        AppContext.setSession("me", null, 0, 2, 0)
        val body = ChatSessionMsgEntity.MsgBody(ChatSessionMsgEntity.Head(7),
            ChatSessionMsgEntity.NewMsgBody(ChatSessionMsgEntity.Text("hey"), listOf(ChatSessionMsgEntity.Image("http://p/1/0"))))
        // The sender is the signed-in uuid, so the message is its own: senderUuidType 0, with the
        // sender's system messages.
        val mine = ChatSessionMsgEntity(msgType = 1, chatMsgSeq = 9, senderId = "me", sendTime = 5, msgBody = body,
            senderSysMsg = listOf("sent"), receiverSysMsg = listOf("got")).toMessage("s1", "me")!!
        assertEquals("s1", mine.sessionId)
        assertEquals(listOf("sent"), mine.sysMsgList)
        assertEquals(0, mine.senderUuidType)
        assertEquals("hey", mine.text)
        // The trailing "/0" segment of the image url is dropped.
        assertEquals("http://p/1", mine.photoId)
        assertEquals(9, mine.sequence)
        // random is taken from the head (7), and the 5 second send time becomes 5,000 ms.
        assertEquals(7, mine.random)
        assertEquals(5_000L, mine.time.time)

        // Type 310 from another sender gets senderUuidType 2 and the receiver's system messages.
        val notice = ChatSessionMsgEntity(msgType = 310, senderId = "sys", receiverSysMsg = listOf("got")).toMessage("s1", "me")!!
        assertEquals(2, notice.senderUuidType)
        assertEquals(listOf("got"), notice.sysMsgList)
        // Type 2 is not converted.
        assertNull(ChatSessionMsgEntity(msgType = 2).toMessage("s1", "me"))
    }
}
