/*
 * Registers the test object itself on the event center for the see_all_team_invite topic and jumps
 * to the matching valaction link. It then drains the main looper and unregisters in finally. The
 * parameters received must hold the application as context and the decoded intent.
 */
package com.tencent.community.team.v2

import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The see-all-invitations action asks the circle page of the same screen for its team tab, with the fallback intent. */
@RunWith(RobolectricTestRunner::class)
class TeamRouteHandlerTest {
    /**
     * Null until the topic is delivered, so the double-bang checks below fail if it never arrives.
     */
    private var received: Map<String, Any?>? = null

    /**
     * The topic matches the host of the valaction link jumped to below.
     */
    @TopicSubscribe(topic = "see_all_team_invite")
    fun onSeeAllTeamInvite(params: Map<String, Any?>?) {
        received = params
    }

    @Test
    fun seeAllTeamInviteReachesTheCirclePageOfTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        EventCenter.getInstance().register(this)
        try {
            // The intent parameter is percent-encoded; %3A and %2F decode to : and /, giving the
            // value checked at the end.
            assertTrue(ActivityRouteManager.getInstance().jump(app, "valaction://see_all_team_invite?intent=valpage%3A%2F%2Fcircle_team_invitation"))
            // A delivery queued on the main looper runs here, while the test object is still
            // registered.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // The event center is a single instance shared across the process, so the test object
            // must not stay registered after this test.
            EventCenter.getInstance().unregister(this)
        }

        // assertSame requires the very application instance handed to jump, not merely an equal
        // one.
        assertSame(app, received!!["context"])
        assertEquals("valpage://circle_team_invitation", received!!["intent"])
    }
}
