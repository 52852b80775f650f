/*
 * Calls refreshConfig with a key and checks that this key is the key query parameter of the
 * views_layout request. It then waits for textData to leave the empty string and reads
 * tip_info.my_friend's text and content from the model's two values.
 */
package com.tencent.mlol.friend.impl

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.friend.impl.gamefriend.GameFriendConfigViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The game friend page's tip over "my friends" comes from the views_layout config of the key it asks for. */
@RunWith(RobolectricTestRunner::class)
class GameFriendConfigTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun tipTextAndContentComeFromTheConfig() {
        server.enqueue("""{"tip_info":{"my_friend":{"text":"T","content":"C"}}}""")
        val model = GameFriendConfigViewModel()

        model.refreshConfig("friend_tip")

        val request = server.takeRequest("/go/zone/views_layout")
        assertEquals("friend_tip", request.requestUrl!!.queryParameter("key"))
        // Only textData is awaited, so contentData is expected to be set no later than textData.
        Screens.await { model.textData.value != "" }
        assertEquals("T", model.textData.value)
        assertEquals("C", model.contentData.value)
    }
}
