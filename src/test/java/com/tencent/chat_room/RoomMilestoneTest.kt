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
import org.robolectric.shadows.ShadowLooper
import com.tencent.chat_room.fragment.EmptyFragment

/** A milestone pushed on the room's long link loads its list from the pushed address; a tapped milestone opens its link, an in-app one inside the room. */
@RunWith(RobolectricTestRunner::class)
class RoomMilestoneTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun pushedMilestonesShowAndOpenTheirLink() {
        val (activity, milestone) = pushMilestone("r34", 0, "valpage://tkv?vid=m34")
        milestone.performClick()
        assertEquals("valpage://tkv?vid=m34", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun inAppMilestoneOpensItsPageInTheRoom() {
        val (activity, milestone) = pushMilestone("r35", 1, "valpage://chat_room_default")
        milestone.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.promote_layout_container).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.promote_layout_container) is EmptyFragment)
    }

    /** A room whose long link pushes a milestone list holding one "First blood" entry; returns the room and that entry. */
    private fun pushMilestone(room: String, inApp: Int, action: String): Pair<ChatRoomActivity, View> {
        // The room's own request gets the same answer, and so do the rooms earlier tests left resumed in this process (they take the push too).
        val answer = """{"code":0,"data":{"room_id":"$room","list":[{"text":"First blood","action":"$action","in_app":$inApp}]}}"""
        server.answerByPath(mapOf("/go/club/room_info" to answer, "/milestones/$room" to answer))
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", room)
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()

        EventBus.getDefault().post(LiveLinkPushEvent("ms", """{"t":"ms","req_url":"${AppConfig2.baseUrl}/milestones/$room"}"""))
        server.takeRequest("/milestones/$room")
        val milestones = activity.findViewById<View>(R.id.milestone)
        awaitText(milestones, "First blood")
        assertTrue(texts(milestones).contains("First blood"))
        return activity to (milestones as android.view.ViewGroup).getChildAt(0)
    }
}
