package com.tencent.friend.sns

import android.net.Uri
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.friend.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** valpage://friend_community lists the scene's friends; a long press unfollows one, which leaves the list. */
@RunWith(RobolectricTestRunner::class)
class SnSFriendFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun unfollowReachesTheBackendAndDropsTheRow() {
        server.enqueue("""{"result":0,"data":{"scene":"v1_===_focus","version":"2","addedUsers":[{"uuid":"u1","ts":1}]}}""")
        server.enqueue("""{"result":0,"data":[{"communityInfo":{"uuid":"u1","name":"Nick"}}]}""")
        server.enqueue("""{"result":0,"data":0}""")
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://friend_community?scene=v1_===_focus").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val root = activity.window.decorView

        assertEquals("v1_===_focus", JSONObject(server.takeRequest("/go/relation/friend/list").body.readUtf8()).getString("scene"))
        Screens.awaitText(root, "Nick")
        assertTrue(Screens.texts(root).contains("Nick"))

        val list = activity.findViewById<RecyclerView>(R.id.list)
        list.getChildAt(0).performLongClick()
        val options = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        options.performItemClick(options.adapter.getView(0, null, options), 0, 0)

        val follow = JSONObject(server.takeRequest("/go/relation/follow").body.readUtf8())
        assertEquals("u1", follow.getString("uuid"))
        assertFalse(follow.getBoolean("follow"))
        val end = System.currentTimeMillis() + 10_000
        while (Screens.texts(root).contains("Nick") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Screens.layOut(root)
            Thread.sleep(20)
        }
        assertFalse(Screens.texts(root).contains("Nick"))
    }
}
