/*
 * Builds ChatRoomActivity directly with Robolectric and drives it through its view model, its
 * configuration and the default EventBus. The first test taps the lock entry and checks that the
 * lock layout shows while the controller bar hides. It then posts a room response carrying
 * match_score_scheme, switches to landscape and taps the match-score entry, which should put a
 * RealTimeDataFragment in the full-screen layout. The second test loads a room with a title and
 * team names, posts a share event and expects a dialog to be showing.
 */
package com.tencent.chat_room

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import com.google.gson.Gson
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.proto.ChatRoomRsp
import com.tencent.chat_room.slices.LockSlice
import com.tencent.chat_room.fragment.RealTimeDataFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The chat-room page (in the manifest) runs its slices: the screen lock, and the match-score entry in landscape, which opens the match score. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomActivityTest {

    @Test
    fun lockAndMatchScoreEntry() {
        // The room id is passed as an Intent extra rather than through a route link.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", "r1")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
        assertNotNull(ChatRoomActivity.getSlice(activity, LockSlice::class.java))

        // Idling the main looper runs the posted work, so the visibility changes are applied
        // before the asserts.
        activity.findViewById<View>(R.id.close_lock_entry).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lock_layout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.controller_bar).visibility)

        // The response is parsed by Gson from JSON and pushed into the view model's chatRoomEvent
        // the same way a fetched room would be.
        val rsp = Gson().fromJson("""{"room_id":"r1","match_score_scheme":"valpage://match_score?id=1"}""", ChatRoomRsp::class.java)
        activity.getViewModel(ChatRoomViewModel::class.java).chatRoomEvent.value = ChatRoomEvent(rsp)
        // onConfigurationChanged is called by hand with a landscape copy of the current
        // configuration, after the room already carries a match score scheme.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_match_score_entry).visibility)
        // a tap opens the match score over the full screen (the slice reads the orientation from the resources)
        RuntimeEnvironment.setQualifiers("+land")
        activity.findViewById<View>(R.id.iv_match_score_entry).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.full_screen_layout).visibility)
        // The fragment is looked up by the full_screen_layout container id.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.full_screen_layout) is RealTimeDataFragment)
    }

    @Test
    fun shareButtonOpensTheRoomShareDialog() {
        // No extras are given, so the room comes only from the response posted below.
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        val rsp = Gson().fromJson("""{"room_id":"r1","title":"Final","team_name_a":"A","team_name_b":"B"}""", ChatRoomRsp::class.java)
        activity.getViewModel(ChatRoomViewModel::class.java).chatRoomEvent.value = ChatRoomEvent(rsp)

        // For the dialog to appear, something in the built page must be subscribed to ShareEvent
        // on the default EventBus.
        EventBus.getDefault().post(ShareMenuController.ShareEvent())
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
