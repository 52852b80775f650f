/*
 * Builds a share message from a ShareMsg with a title and expand info and checks how the factory
 * maps it. The callback and the conversation's id and name pass through, and the type is the app
 * share type. The share is serialized to JSON text, and the expand info is split into its type and
 * a context keyed by expand_key.
 */
package com.tencent.mlol.chat

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.chat.ChatSessionManager
import com.tencent.entity.Conversation
import com.tencent.mlol.chat.api.ShareMsg
import com.tencent.mlol.chat.impl.ChatMessageFactory
import com.tencent.qt.base.protocol.gamecycle_commdef.MsgType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat message factory builds a share to a conversation: the share type, the share as text, its expand data. */
@RunWith(RobolectricTestRunner::class)
class ChatMessageFactoryTest {
    @Test
    fun shareMessageCarriesTheShareAndItsExpandData() {
        // expand_type is copied as is, and expand_key names the key under which data is placed in
        // the expand context.
        val expand = JsonObject().apply {
            addProperty("expand_type", "3")
            addProperty("expand_key", "card")
            add("data", JsonObject().apply { addProperty("id", "c1") })
        }
        val conversation = Conversation().apply { session_id = "s1"; session_name = "Friend" }
        // An anonymous callback with no overrides, checked by identity below.
        val callback = object : ChatSessionManager.Callback {}

        val message = ChatMessageFactory.createShareMessage(ShareMsg(title = "T", expand_msg_info = expand), conversation, callback)

        assertSame(callback, message.callback)
        assertEquals("s1", message.message.sessionId)
        assertEquals("Friend", message.message.nickName)
        assertEquals(MsgType.MSG_TYPE_LOL_APP_SHARE_2_FRIENDS.value, message.message.type)
        // The text is the ShareMsg as JSON, so the title reads back from its title field.
        assertEquals("T", JsonParser.parseString(message.message.text).asJsonObject.get("title").asString)
        assertEquals("3", message.message.expandType)
        // The context wraps data under expand_key, which gives {"card":{"id":"c1"}} here.
        assertEquals("c1", JsonParser.parseString(message.message.expandContext).asJsonObject.getAsJsonObject("card").get("id").asString)
    }
}
