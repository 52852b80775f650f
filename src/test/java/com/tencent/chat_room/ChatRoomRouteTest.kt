/*
 * Follows a chat_room link through the route manager and builds the activity from the intent it
 * started. The test then reads the room info held by the lock slice, checking that the link's
 * room_id, vid and title arrive as roomId, vid and title.
 */
package com.tencent.chat_room

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.slices.LockSlice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://chat_room (ChatRoomRouteHandler, added by LolRouteModule at the start) opens the room page for the room in the link. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomRouteTest {

    @Test
    fun chatRoomLinkOpensTheRoom() {
        val app = RuntimeEnvironment.getApplication()
        // The assert requires jump to report the link as handled.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://chat_room?room_id=r7&vid=v7&title=Final"))

        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The !! calls fail the test if the lock slice or its roomInfo is missing.
        val room = ChatRoomActivity.getSlice(activity, LockSlice::class.java)!!.roomInfo!!
        assertEquals("r7", room.roomId)
        assertEquals("v7", room.vid)
        assertEquals("Final", room.title)
    }
}
