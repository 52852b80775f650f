package com.tencent.friend.sns

import android.app.Activity
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.friend.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A user's follow list (the relationship list page) is titled with the follow count the backend gives for that user, asked again after an unfollow. */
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

    /** Unfollowing a listed user from its long-press menu counts the title down. */
    @Test
    fun unfollowCountsTheTitleDown() {
        // The friend list is kept per signed-in user and scene: a user of this test's own keeps it from later lists.
        AppContext.setSession("follower4", null, 0, 2, 0)
        server.answerByPath(mapOf("/go/relation/user/stat" to """{"result":0,"data":{"fans_num":1,"attention_num":3}}""",
            "/go/relation/friend/list" to """{"result":0,"data":{"scene":"v1_===_focus","version":"2","addedUsers":[{"uuid":"u1","ts":1}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u1","name":"Nick"}}]}""",
            "/go/relation/follow" to """{"result":0,"data":0}"""))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SnSFriendActivity.launch(from, "rel-u4")
        val activity = Robolectric.buildActivity(SnSFriendActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        Screens.awaitText(activity.window.decorView, "Nick")
        Screens.await { activity.title?.toString() == "关注(3)" }
        server.answerByPath(mapOf("/go/relation/user/stat" to """{"result":0,"data":{"fans_num":1,"attention_num":2}}""",
            "/go/relation/follow" to """{"result":0,"data":0}"""))

        activity.findViewById<RecyclerView>(R.id.list).getChildAt(0).performLongClick()
        val options = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        options.performItemClick(options.adapter.getView(0, null, options), 0, 0)

        server.takeRequest("/go/relation/follow")
        Screens.await { activity.title?.toString() == "关注(2)" }
        assertEquals("关注(2)", activity.title.toString())
        AppContext.setSession("", null, 0, 0, 0)
    }
}
