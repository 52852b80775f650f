/*
 * Opens ChatRoomActivity under Robolectric against a BackendRule server and checks the
 * message-icon slice through its process-wide MsgIconCache.cachedWrapper. The first test waits for
 * the msg_icons request and the cached answer, then publishes refreshOwnTitle and expects a second
 * request. The second test answers by path, waits for a non-empty icon list, taps the icon button
 * and reads the dialog tagged showMsgIconDialog. Each test clears the cache before it starts and
 * again in finally, so a leftover answer neither passes the waits nor reaches later tests.
 */
package com.tencent.chat_room

import android.content.Intent
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.slices.MsgIconSlice
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The room fetches the user's message icons and keeps them for the room's views; a changed own title fetches them again.
 * The chat's icon button (shown with an image) lists them.
 */
@RunWith(RobolectricTestRunner::class)
class RoomMsgIconsTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun messageIconsAreFetchedAndRefreshed() {
        // Eight identical queued answers, so each request the room makes at start finds the same
        // empty-list answer.
        repeat(8) { server.enqueue("""{"code":0,"data":{"url_pre":"https://icons.example/","list":[]}}""") }
        MsgIconSlice.MsgIconCache.cachedWrapper = null // earlier tests' rooms keep their answer in the process-wide cache
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", "r35")
            Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup()
            server.takeRequest("/go/club/msg_icons")
            // The answer is applied asynchronously, so the test polls. The null set above is what
            // makes this wait prove a fresh fetch.
            Screens.await { MsgIconSlice.MsgIconCache.cachedWrapper != null }
            assertEquals("https://icons.example/", MsgIconSlice.MsgIconCache.cachedWrapper!!.url_pre)

            EventCenter.getInstance().publish("refreshOwnTitle")
            // A second msg_icons request proves the event fetches again rather than reusing the
            // cached wrapper.
            server.takeRequest("/go/club/msg_icons")
        } finally {
            MsgIconSlice.MsgIconCache.cachedWrapper = null
        }
    }

    @Test
    fun iconButtonListsTheIcons() {
        // Answers by path, so repeated or reordered requests for icons or room info each get the
        // same body.
        server.answerByPath(mapOf("/go/club/msg_icons" to """{"code":0,"data":{"url_pre":"https://icons.example/","list":[{"id":"1","name":"Champion","url":"c.png"}]}}""",
            "/go/club/room_info" to """{"code":0,"data":{"room_id":"r36","tabs":[{"title":"Chat","scheme_url":"valpage://chat_room_message","is_default_tab":1}]}}"""))
        MsgIconSlice.MsgIconCache.cachedWrapper = null
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", "r36")
            val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
            Screens.awaitText(activity.window.decorView, "欢迎进入直播间")
            // a room page of an earlier test may still get its (empty) answer: wait for this page's icons
            Screens.await { MsgIconSlice.MsgIconCache.cachedWrapper?.list?.isNotEmpty() == true }

            val button = activity.findViewById<android.widget.ImageView>(R.id.chat_room_msg_icon)
            assertNotNull("icon button shows no image", button.drawable)
            button.performClick()
            // Runs pending main-thread work so the dialog fragment's transaction has committed
            // before it is looked up by tag.
            ShadowLooper.idleMainLooper()
            val dialog = activity.supportFragmentManager.findFragmentByTag("showMsgIconDialog")!!
            // The dialog's texts are exactly the one icon's name from the answer above.
            assertEquals(listOf("Champion"), Screens.texts(dialog.requireView()))
        } finally {
            MsgIconSlice.MsgIconCache.cachedWrapper = null
        }
    }
}
