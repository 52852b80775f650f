/*
 * Drives the room activity as a user would. It builds the activity with Robolectric, hands it a
 * landscape configuration, posts a long-link push on the default EventBus, and drains the main
 * looper so that work posted while handling the push runs before the views are read. The order
 * matters: the landscape container is checked only after the rotation, and the button click needs
 * a second looper drain before the full-screen layout and its fragment are inspected.
 */
package com.tencent.chat_room

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.event.LiveLinkPushEvent
import com.tencent.chat_room.rate.PlayerScoreSheetFragment
import com.tencent.container.app.Screens
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** On the room page turned to landscape (full screen) a rate-barrage push shows its text; its button opens the barrage's page over the room. */
@RunWith(RobolectricTestRunner::class)
class RateBarrageLandscapeTest {

    @Test
    fun pushedBarrageShowsAndOpensItsPage() {
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before any findViewById call.
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        // A copy of the current configuration with only the orientation changed; the callback is
        // called directly instead of rotating the device.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })

        // The push type plus a JSON body: content is the text expected in the container, and
        // intent is the page expected to open when the button is clicked.
        EventBus.getDefault().post(LiveLinkPushEvent("rate_barrage",
            """{"content":"Rate the MVP","rate":"4.5","intent":"valpage://player_expect_sheet?match_id=m1"}"""))
        // Runs queued main-thread work so anything posted while handling the event has finished
        // before the asserts.
        ShadowLooper.idleMainLooper()
        val container = activity.findViewById<ViewGroup>(R.id.chat_room_rate_barrage_landscape_container)
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(Screens.texts(container).contains("Rate the MVP"))

        container.findViewById<View>(R.id.chat_room_rate_barrage_btn).performClick()
        // The click's fragment transaction is only committed on the main looper, so it is drained
        // again before checking full_screen_layout.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.full_screen_layout).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.full_screen_layout) is PlayerScoreSheetFragment)
    }
}
