/*
 * Exercises the room's landscape entries by feeding the activity a room response directly instead
 * of through the network. JSON is parsed with Gson into ChatRoomRsp, wrapped in ChatRoomEvent and
 * set on the view model's chatRoomEvent. onConfigurationChanged is then called with the current
 * configuration, which is landscape under the class's land qualifier. Both tests set the response
 * before the configuration call. The first test taps the data entry and checks what lands in the
 * full-screen layout; the second checks that each scheme field yields a shown entry with a
 * drawable.
 */
package com.tencent.chat_room

import android.view.View
import android.widget.ImageView
import com.google.gson.Gson
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.fragment.EmptyFragment
import com.tencent.chat_room.fragment.RealTimeDataFragment
import com.tencent.chat_room.proto.ChatRoomRsp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** In landscape the room offers its real-time data entry (real_data_scheme); a tap shows that page full screen. Its milestone, match score and real-time data entries each show an icon. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land")
class RealTimeDataPanelTest {

    @Test
    fun landscapeEntryOpensTheRealTimeDataPanel() {
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        // The scheme points at the default chat-room page, which the test later expects to find as
        // an EmptyFragment in the panel's top_time_layout.
        val rsp = Gson().fromJson("""{"room_id":"r32","real_data_scheme":"valpage://chat_room_default"}""", ChatRoomRsp::class.java)
        // Setting a LiveData value must happen on the main thread, which is the thread the
        // Robolectric test runs on.
        activity.getViewModel(ChatRoomViewModel::class.java).chatRoomEvent.value = ChatRoomEvent(rsp)
        activity.onConfigurationChanged(activity.resources.configuration)

        val entry = activity.findViewById<View>(R.id.iv_time_data_entry)
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.full_screen_layout).visibility)
        // The cast fails the test with a ClassCastException if any other fragment was placed in
        // full_screen_layout.
        val panel = activity.supportFragmentManager.findFragmentById(R.id.full_screen_layout) as RealTimeDataFragment
        assertTrue(panel.childFragmentManager.findFragmentById(R.id.top_time_layout) is EmptyFragment)
    }

    @Test
    fun landscapeEntriesShowTheirIcons() {
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        val rsp = Gson().fromJson("""{"milestone_data_scheme":"a://m","match_score_scheme":"a://s","real_data_scheme":"a://d"}""", ChatRoomRsp::class.java)
        activity.getViewModel(ChatRoomViewModel::class.java).chatRoomEvent.value = ChatRoomEvent(rsp)
        activity.onConfigurationChanged(activity.resources.configuration)
        // The three ids follow the three scheme fields of the response, in the same order:
        // milestone, match score, real-time data.
        for (id in listOf(R.id.iv_milestone, R.id.iv_match_score_entry, R.id.iv_time_data_entry)) {
            val entry = activity.findViewById<ImageView>(id)
            // isShown is true only when the view and every ancestor are visible and attached, so a
            // hidden parent fails this check too.
            assertTrue(entry.isShown && entry.drawable != null)
        }
    }
}
