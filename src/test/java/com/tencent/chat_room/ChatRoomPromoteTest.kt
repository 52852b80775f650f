/*
 * Builds ChatRoomActivity with a main_id extra, and a sub_id extra in one test, while the
 * recommend endpoint is answered by path with a one-item promote list. The tests check the query
 * parameters the request carries, the rows added to promote_layout and how their visibility
 * follows the keyboard. The first test also reads Robolectric's log under the MtaHelper tag for an
 * exposure event that names the promote's title.
 */
package com.tencent.chat_room

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The chat-room page asks the backend for the room's promotes, shows one row per promote and reports each as exposed. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomPromoteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun roomShowsItsPromotes() {
        server.answerByPath(mapOf("/go/recommend/platlivefloatv2" to
            """{"code":0,"data":[{"type":1,"title":"Guess the winner","intent":"valpage://guess","image":"","taskid":"t1"}]}"""))
        // main_id is the extra that comes back as the qtvid query parameter.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("main_id", "m9")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()

        val request = server.takeRequest("/go/recommend/platlivefloatv2")
        assertEquals("m9", request.requestUrl!!.queryParameter("qtvid"))
        val rows = activity.findViewById<ViewGroup>(R.id.promote_layout)
        // The rows are added after the reply is handled, so the child count is polled.
        Screens.await { rows.childCount > 0 }
        assertEquals(1, rows.childCount)
        assertEquals(View.VISIBLE, rows.visibility)
        // Each promote received is reported as exposed.
        assertTrue(ShadowLog.getLogsForTag("MtaHelper").any { it.msg.startsWith("event:61512") && it.msg.contains("task_name=Guess the winner") })
    }

    @Test
    fun promotesAskedForTheSubRoomHideForTheKeyboardAndComeBack() {
        server.answerByPath(mapOf("/go/recommend/platlivefloatv2" to """{"code":0,"data":[{"type":1,"title":"Vote","intent":"valpage://vote","image":""}]}"""))
        // sub_id is sent as the roomid query parameter, alongside main_id as qtvid.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("main_id", "m10").putExtra("sub_id", "s10")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()

        val request = server.takeRequest("/go/recommend/platlivefloatv2")
        assertEquals("m10", request.requestUrl!!.queryParameter("qtvid"))
        assertEquals("s10", request.requestUrl!!.queryParameter("roomid"))
        val rows = activity.findViewById<ViewGroup>(R.id.promote_layout)
        Screens.await { rows.childCount == 1 }
        // keyboardVisible is set directly, and the rows' visibility follows it with no looper run
        // before the assert.
        activity.keyboardVisible.value = true
        assertEquals(View.GONE, rows.visibility)
        activity.keyboardVisible.value = false
        assertEquals(View.VISIBLE, rows.visibility)
    }
}
