/*
 * Opens the fans route in the page container with a scene. It checks that the friend list request
 * carries that scene, then waits until the nickname appears on screen. The two answered paths are
 * linked by the uuid fan1: the friend list names it, and the profile query gives it the name
 * FanNick, so the shown nickname proves that the list and the profile lookup were joined.
 */
package com.tencent.friend

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** valpage://fans (a user's fans, the conversation head's entry) lists the users of its scene. */
@RunWith(RobolectricTestRunner::class)
class FansRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun fansPageListsTheFans() {
        server.answerByPath(mapOf(
            "/go/relation/friend/list" to """{"result":0,"data":{"scene":"v1_===_fans","version":"2","addedUsers":[{"uuid":"fan1","ts":1}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"fan1","name":"FanNick"}}]}"""))

        val activity = Screens.openInContainer("valpage://fans?scene=v1_===_fans")

        // The scene is read from the JSON request body, not from the route's query string.
        assertEquals("v1_===_fans", JSONObject(server.takeRequest("/go/relation/friend/list").body.readUtf8()).getString("scene"))
        val root = activity.window.decorView
        Screens.awaitText(root, "FanNick")
        // The message is the list of texts on screen, so a failure shows what the page displayed
        // instead.
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("FanNick"))
    }
}
