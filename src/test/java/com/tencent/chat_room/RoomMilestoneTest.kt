package com.tencent.chat_room

import android.content.Intent
import android.view.View
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.event.LiveLinkPushEvent
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A milestone pushed on the room's long link loads its list from the pushed address; a tapped milestone opens its link. */
@RunWith(RobolectricTestRunner::class)
class RoomMilestoneTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun pushedMilestonesShowAndOpenTheirLink() {
        // The room's own requests get the same answer, and so do the rooms earlier tests left resumed in this process (they take the push too).
        repeat(40) { server.enqueue("""{"code":0,"data":{"room_id":"r34","list":[{"text":"First blood","action":"valpage://tkv?vid=m34","in_app":0}]}}""") }
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", "r34")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()

        EventBus.getDefault().post(LiveLinkPushEvent("ms", """{"t":"ms","req_url":"${AppConfig2.baseUrl}/milestones/r34"}"""))
        server.takeRequest("/milestones/r34")
        val milestones = activity.findViewById<View>(R.id.milestone)
        awaitText(milestones, "First blood")
        assertTrue(texts(milestones).contains("First blood"))

        (0 until (milestones as android.view.ViewGroup).childCount).map { milestones.getChildAt(it) }.first().performClick()
        assertEquals("valpage://tkv?vid=m34", shadowOf(activity).nextStartedActivity.dataString)
    }
}
