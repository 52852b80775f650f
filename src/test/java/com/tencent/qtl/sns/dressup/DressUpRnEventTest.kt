/*
 * Calls the global listener of the React Native event bus directly with the MoodStateUpdate name,
 * then checks through the backend stub that a user query naming the session's uuid follows.
 */
package com.tencent.qtl.sns.dressup

import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.qt.qtl.rn.RnEventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A page's MoodStateUpdate event reaches the dress-up handler the app registers, which reloads the signed-in user's profile. */
@RunWith(RobolectricTestRunner::class)
class DressUpRnEventTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun moodStateUpdateReloadsTheUser() {
        // Three empty answers are queued for the requests the reload sends, and takeRequest picks
        // the user query out by its path.
        repeat(3) { server.enqueue("""{"result":0,"data":[]}""") }
        // The session's first value is the uuid the query must name; the finally block sets the
        // session back so other tests don't see this user.
        AppContext.setSession("u7", null, 0, 2, 0)
        try {
            assertTrue(RnEventBus.getInstance().globalEventListener.onHandleEvent(null, "MoodStateUpdate", null))
            val body = JSONObject(server.takeRequest("/go/user_profile/query/user").body.readUtf8())
            assertEquals("u7", body.getJSONArray("users").getJSONObject(0).getString("uuid"))
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }
}
