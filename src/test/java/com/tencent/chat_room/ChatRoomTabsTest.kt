/*
 * Follows a chat_room link with room_info answered by path. It checks that the request body names
 * the room from the link and that the reply's tab titled Chat appears on screen.
 */
package com.tencent.chat_room

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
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

/** valpage://chat_room opens the room page, which asks the backend for the room and shows the room's tabs. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomTabsTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun roomFromTheBackendShowsItsTabs() {
        // The reply has one tab, marked as the default by is_default_tab 1.
        val room = """{"code":0,"data":{"room_id":"r1","title":"Final","tabs":[
            {"title":"Chat","scheme_url":"valpage://chat_room_message?match_name=Final","is_default_tab":1}]}}"""
        server.answerByPath(mapOf("/go/club/room_info" to room))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://chat_room?room_id=r1&vid=v1"))
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/club/room_info")
        // The room id from the link, r1, is sent in the JSON body rather than in the query.
        assertEquals("r1", JSONObject(request.body.readUtf8()).getString("room_id"))
        val screen = activity.window.decorView
        awaitText(screen, "Chat")
        assertTrue(texts(screen).contains("Chat"))
    }
}
