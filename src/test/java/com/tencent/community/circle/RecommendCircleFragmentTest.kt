package com.tencent.community.circle

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.community.R
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import org.json.JSONObject
import com.tencent.mlol.community.api.PublishingEvent
import com.tencent.mlol.community.api.PublishingState
import org.greenrobot.eventbus.EventBus
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The circle tab list asks the backend for its tabs and shows each tab whose page routes, and the state of a post being published. */
@RunWith(RobolectricTestRunner::class)
class RecommendCircleFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun circleTabListShowsTheRoutedTabs() {
        // The hot-recommend header asks first or second: the same body answers both, a tab list
        // (result 0) that is no feed page for the header (code 1).
        val tabs = "{\"result\":0,\"code\":1,\"data\":[{\"title\":\"Circle news\",\"key\":\"news\"," +
                "\"schemeUrl\":\"valpage://news\",\"webUrl\":\"\"}]}"
        server.answerByPath(mapOf("/go/mlol_ugc/tab" to tabs))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://circle_tab_list").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        server.takeRequest("/go/mlol_ugc/tab")
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "Circle news")
        assertTrue(Screens.texts(view).contains("Circle news"))
    }

    @Test
    fun hotRecommendHeaderAsksForTheRecommendedCircles() {
        val empty = "{\"result\":0,\"code\":1,\"data\":[]}"
        server.answerByPath(mapOf("/go/mlol_ugc/tab" to empty, "/go/recommend/platcircle" to empty))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://circle_tab_list").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // the tab list and the header ask in either order
        val request = server.takeRequest("/go/recommend/platcircle")
        assertEquals("plat", request.requestUrl!!.queryParameter("zone"))
        // the header's label is 0: an unfiltered ask, naming no label
        assertFalse(JSONObject(request.body.readUtf8()).has("label_id"))
    }

    @Test
    fun filterAsksTheCircleListInTheChosenOrder() {
        val tabs = "{\"result\":0,\"code\":1,\"data\":[{\"title\":\"Mates\",\"key\":\"m\"," +
                "\"schemeUrl\":\"valpage://circle_list?listKey=mates-11\",\"webUrl\":\"\"}]}"
        server.answerByPath(mapOf("/go/mlol_ugc/tab" to tabs))
        val activity = Screens.openInContainer("valpage://circle_tab_list")
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "Mates")

        // the shown tab asks in the "all" order, then "newest" and "all" each ask again in theirs
        assertEquals(1, JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8()).getInt("order_by"))
        for (order in listOf(2, 1)) {
            view.findViewById<View>(R.id.filter_action_container).performClick()
            val body = JSONObject(server.takeRequest("/go/moments/topic/list").body.readUtf8())
            assertEquals("mates-11", body.getString("list_key"))
            assertEquals(order, body.getInt("order_by"))
            // the chosen order's tab shows in another colour than the other
            assertNotEquals(view.findViewById<TextView>(R.id.tv_all).currentTextColor, view.findViewById<TextView>(R.id.tv_new).currentTextColor)
        }
    }

    /** A pull on the circle page refreshes the shown circle list; when its answer is in, the pull ends. */
    @Test
    fun pullRefreshesTheCircleListAndEnds() {
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/mlol_ugc/tab" to "{\"result\":0,\"code\":1,\"data\":[{\"title\":\"Mates\",\"key\":\"m\"," +
                "\"schemeUrl\":\"valpage://circle_list?listKey=mates-11\",\"webUrl\":\"\"}]}",
            "/go/moments/topic/list" to "{\"result\":0,\"data\":{\"topic_list\":[]}}"))
        val page = Screens.openInContainer("valpage://circle_tab_list").contentFragment!!
        val view = page.requireView()
        Screens.awaitText(view, "Mates")
        server.takeRequest("/go/moments/topic/list")
        // the first load's end finishes the refresh, and cancels a pull still opening: pull once it is in
        val list = page.childFragmentManager.fragments.filterIsInstance<UgcFriendFragment>().single().listView!!
        Screens.await { !list.isLoading }

        val pull = view.findViewById<WGSmartRefreshLayout>(R.id.refreshLayout)
        pull.autoRefresh()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        server.takeRequest("/go/moments/topic/list")
        // the pull's closing animation runs on the main looper's clock: move it on while waiting
        Screens.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); pull.state == RefreshState.None }
        assertEquals(RefreshState.None, pull.state)
    }

    /** A post being published shows its state over the circle tabs, in place of the tabs' divider. */
    @Test
    fun publishingPostShowsItsStateOverTheTabs() {
        server.answerByPath(mapOf("/go/mlol_ugc/tab" to "{\"result\":0,\"code\":1,\"data\":[]}"))
        val view = Screens.openInContainer("valpage://circle_tab_list").contentFragment!!.requireView()

        EventBus.getDefault().post(PublishingEvent(PublishingState.Failed, "My post", null, "Network down", null))
        Screens.awaitText(view, "Network down")
        assertEquals(View.GONE, view.findViewById<View>(R.id.indicator_divider).visibility)
    }
}
