/*
 * Starts a room whose room_info answer has empty data, checks the notice text in no_living_area,
 * and consumes the first room_info request. Tapping empty_load_bth must then send a second
 * room_info request with the same room id. The first request is taken first so that the later take
 * gets the retry's request and not the one from setup.
 */
package com.tencent.chat_room

import android.content.Intent
import android.view.View
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.container.app.BackendRule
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

/** The room's video slice shows the not-live notice, and its retry button asks the backend for the room again. */
@RunWith(RobolectricTestRunner::class)
class RoomVideoControllerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun retryReloadsTheRoom() {
        // A path-mapped answer, so the retry gets the same empty data as the first load.
        server.answerByPath(mapOf("/go/club/room_info" to """{"code":0,"data":{}}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", "r42")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
        assertTrue(texts(activity.findViewById(R.id.no_living_area)).contains("节目尚未开始，请稍后再来"))
        server.takeRequest("/go/club/room_info")

        activity.findViewById<View>(R.id.empty_load_bth).performClick()
        // The retry body carries the id under the key room_id.
        assertEquals("r42", JSONObject(server.takeRequest("/go/club/room_info").body.readUtf8()).getString("room_id"))
    }
}
