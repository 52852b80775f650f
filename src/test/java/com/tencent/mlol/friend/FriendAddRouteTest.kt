/*
 * Sends the friend_add_attention action through ActivityRouteManager and inspects the request it
 * makes through BackendRule. The first test checks two things: the scene and friend_scene query
 * values go into the JSON body, and data.msg of the reply becomes the latest toast. The second
 * test holds requests on one thread and tears the activity down before any reply exists. It then
 * releases the reply, so the answer arrives only after the page is gone.
 */
package com.tencent.mlol.friend

import android.app.Activity
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** valaction://friend_add_attention applies to the friend's scene and shows the server's answer, unless the page that asked has closed. */
@RunWith(RobolectricTestRunner::class)
class FriendAddRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun applicationIsSentAndAnswerShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Queued before the jump, this body answers the add request the jump sends.
        server.enqueue("""{"result":0,"msg":"","data":{"msg":"applied"}}""")

        ActivityRouteManager.getInstance().jump(activity, "valaction://friend_add_attention?scene=s1&friend_scene=s2")

        val body = JSONObject(server.takeRequest("/go/relation/friend/apply/add").body.readUtf8())
        assertEquals("s1", body.getString("scene"))
        assertEquals("s2", body.getString("friend_scene"))
        // The toast appears asynchronously, so the test polls for it before asserting.
        Screens.await { ShadowToast.getTextOfLatestToast() == "applied" }
        assertEquals("applied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun answerAfterThePageClosedShowsNothing() {
        // Holding requests lets the test take the request now and still choose when it completes.
        server.requestsOnOneThread()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        ActivityRouteManager.getInstance().jump(controller.get(), "valaction://friend_add_attention?scene=s1&friend_scene=s2")
        server.takeRequest("/go/relation/friend/apply/add")
        // finish() and then pause, stop and destroy carry the activity through its full teardown
        // before a reply is queued.
        controller.get().finish()
        controller.pause().stop().destroy()

        server.enqueue("""{"result":0,"msg":"","data":{"msg":"applied"}}""")
        // Only here do the held requests complete, using the reply enqueued just above.
        server.finishRequests()
        assertFalse(ShadowToast.showedToast("applied"))
    }
}
