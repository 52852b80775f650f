package com.tencent.chat_room

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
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
import org.robolectric.Shadows.shadowOf

/** The room's banner (banner_info of the room from the backend) shows over the message tab and opens its link. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomBannerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun roomBannerShowsAndOpensItsLink() {
        // banner_info carries an image URL and an intent link, and the tab list has a single
        // default chat tab.
        val room = """{"code":0,"data":{"room_id":"r31","title":"Semi",
            "tabs":[{"title":"Chat","scheme_url":"valpage://chat_room_message?match_name=Semi","is_default_tab":1}],
            "banner_info":{"image_url":"file:///banner31.png","intent":"valpage://tkv?vid=vb31","room_id":"r31"}}}"""
        server.answerByPath(mapOf("/go/club/room_info" to room))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://chat_room?room_id=r31"))
        // The route starts an Intent on the application, and that same intent is used to build the
        // activity.
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // This confirms room_info was requested before the banner is polled.
        server.takeRequest("/go/club/room_info")
        // The safe call covers the case where the banner view is not found yet while polling.
        Screens.await { activity.findViewById<View>(R.id.rl_chat_room_banner)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_chat_room_banner).visibility)

        // The tap starts an activity whose data string is banner_info's intent.
        activity.findViewById<View>(R.id.iv_chat_romm_banner).performClick()
        assertEquals("valpage://tkv?vid=vb31", shadowOf(activity).nextStartedActivity.dataString)
    }
}
