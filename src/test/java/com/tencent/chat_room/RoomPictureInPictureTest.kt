/*
 * Counts broadcast receivers registered on the application whose filter holds the media_control
 * action. It calls onPictureInPictureModeChanged directly, first with true and then with false:
 * entering must leave exactly one such receiver, and leaving must leave none. The full-screen
 * layout is made visible beforehand, so the checks after leaving show that the room hid it and
 * showed no_video_area.
 */
package com.tencent.chat_room

import android.view.View
import com.tencent.chat_room.activity.ChatRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** In picture-in-picture the room listens for the window's sound buttons; leaving it stops listening and restores the room's layout. */
@RunWith(RobolectricTestRunner::class)
class RoomPictureInPictureTest {

    /**
     * Counting rather than testing for presence means a duplicate registration would show as 2 and
     * fail the first check.
     */
    private fun pipControls() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        .count { it.intentFilter.hasAction("media_control") }

    @Test
    fun pictureInPictureControlsAndLayout() {
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        val config = activity.resources.configuration
        activity.findViewById<View>(R.id.full_screen_layout).visibility = View.VISIBLE

        activity.onPictureInPictureModeChanged(true, config)
        assertEquals(1, pipControls())

        activity.onPictureInPictureModeChanged(false, config)
        assertEquals(0, pipControls())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_video_area).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.full_screen_layout).visibility)
    }
}
