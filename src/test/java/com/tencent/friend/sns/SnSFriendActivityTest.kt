package com.tencent.friend.sns

import android.app.Activity
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A user's follow list (the relationship list page) is titled with the follow count the backend gives for that user. */
@RunWith(RobolectricTestRunner::class)
class SnSFriendActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun titleShowsTheFollowCount() {
        // The page's list asks too: every request gets the same counts, whichever comes first.
        repeat(4) { server.enqueue("""{"result":0,"data":{"fans_num":1,"attention_num":3}}""") }
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()

        SnSFriendActivity.launch(from, "rel-u3")
        val activity = Robolectric.buildActivity(SnSFriendActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

        assertEquals("rel-u3", JSONObject(server.takeRequest("/go/relation/user/stat").body.readUtf8()).getString("uuid"))
        Screens.await { activity.title?.toString() == "关注(3)" }
        assertEquals("关注(3)", activity.title.toString())
    }
}
