/*
 * openUserProfileWithLoc only starts an activity, so the test takes that intent from the
 * Robolectric app shadow. It builds FragmentUriActivity from the intent and checks which fragment
 * it hosts. It then checks that the fragment's card request carries the user id that was passed
 * in.
 */
package com.tencent.mlol.sns

import com.tencent.container.app.BackendRule
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.sns.mval.ValMineFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** UserRoute opens a user's profile through the app's user route: the profile page of that user. */
@RunWith(RobolectricTestRunner::class)
class UserRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun profileOfTheUserOpens() {
        // This is the only queued reply; it answers the card request the profile fragment makes.
        server.enqueue("""{"result":0,"data":{"has_role":1,"scene":"s71","tab":{"tabs":[]}}}""")
        val app = RuntimeEnvironment.getApplication()

        UserRoute.openUserProfileWithLoc(app, "route-u71", UserArgLoc.comment)
        val started = shadowOf(app).nextStartedActivity!!
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, started).setup().get()

        assertTrue(activity.contentFragment is ValMineFragment)
        // The uuid in the request body matches the id given to the route, which shows the id
        // travels through the intent into the fragment's request.
        assertEquals("route-u71", JSONObject(server.takeRequest("/go/mine/card/val_card").body.readUtf8()).getString("uuid"))
    }
}
