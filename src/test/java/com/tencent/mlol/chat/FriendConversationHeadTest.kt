/*
 * Calls refreshHead on a fresh FriendConversationViewModel and checks the head items it builds
 * from the views_layout answer. The second test shows that a model created later has the last
 * answered items at once, even when its own request then fails. So the items outlive the model
 * that fetched them.
 */
package com.tencent.mlol.chat

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.chat.impl.conversation.FriendConversationViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation page's head entries are the functions of the message page's views_layout config. */
@RunWith(RobolectricTestRunner::class)
class FriendConversationHeadTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun headEntriesComeFromTheMessageConfig() {
        // One function entry whose title, scheme_url and red_dot_key become text, schemeUrl and
        // redDotKey.
        server.enqueue("""{"function_list":[{"title":"Fans","scheme_url":"valpage://fans","red_dot_key":"fans"}]}""")
        val model = FriendConversationViewModel()

        model.refreshHead()

        val request = server.takeRequest("/go/zone/views_layout")
        // The config is chosen by the key query parameter.
        assertEquals("message_config_v2", request.requestUrl!!.queryParameter("key"))
        // An earlier test's entries may show first, from the cache; wait for the answer's.
        Screens.await { model.headItems?.singleOrNull()?.redDotKey == "fans" }
        val head = model.headItems!!.single()
        assertEquals("Fans", head.text)
        assertEquals("valpage://fans", head.schemeUrl)
        assertEquals("fans", head.redDotKey)
    }

    @Test
    fun lastAnsweredHeadEntriesShowWhileTheConfigIsAsked() {
        server.enqueue("""{"function_list":[{"title":"Kept","scheme_url":"valpage://kept","red_dot_key":"kept"}]}""")
        val first = FriendConversationViewModel()
        first.refreshHead()
        server.takeRequest("/go/zone/views_layout")
        Screens.await { first.headItems?.singleOrNull()?.text == "Kept" }
        // The next request gets a 500, so whatever the next model shows must come from the first
        // answer.
        server.enqueueError(500)

        val next = FriendConversationViewModel()
        next.refreshHead()

        // Read straight after refreshHead with no wait, so the kept items are there synchronously.
        assertEquals("Kept", next.headItems!!.single().text)
    }
}
