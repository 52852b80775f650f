package com.tencent.community.circle

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.page.activity.FragmentUriActivity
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

/** A circle list tab asks the backend for the topics of its list key, in the "all" order. */
@RunWith(RobolectricTestRunner::class)
class UgcFriendFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun circleListRouteRequestsTheTopicsOfItsListKey() {
        server.enqueue("{\"result\":0,\"data\":{\"next_start\":\"\",\"feeds_list\":[]}}")
        val app = RuntimeEnvironment.getApplication()
        val list = "valpage://circle_list?&sceneName=AttentionCircleRecommendMain&listKey=following&defualtFilterType=2"
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", list).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        assertTrue(activity.contentFragment is UgcFriendFragment)
        val body = JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8())
        assertEquals("following", body.getString("list_key"))
        assertEquals(1, body.getInt("order_by"))
    }
}
