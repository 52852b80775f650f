package com.tencent.chat_room.match

import android.net.Uri
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat_room.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The match review (valpage://valorant_esport_review, registered by LolRouteModule at the start) shows its title and the tabs the backend sends. */
@RunWith(RobolectricTestRunner::class)
class ValMatchRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun reviewRouteShowsTheMatchTabs() {
        // One queued answer with two tabs, both pointing at the default chat-room page.
        server.enqueue("""{"result":0,"data":{"tab":{"tabs":[{"title":"Overview","uri":"valpage://chat_room_default"},""" +
            """{"title":"Players","uri":"valpage://chat_room_default"}]}}}""")
        val app = RuntimeEnvironment.getApplication()
        // appendQueryParameter encodes the inner URI, so its own ? and & stay inside the uri
        // parameter instead of becoming parameters of the container.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://valorant_esport_review?match_id=m42&title=Final").build().toString()
        // jump must find the route; the activity it started is read back from the application's
        // shadow below.
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // Takes the page's request, then checks its path and that its body holds the match id m42.
        val request = server.takeRequest()
        assertEquals("/go/club/match/val_match_review", request.requestUrl!!.encodedPath())
        assertTrue(request.body.readUtf8().contains("m42"))

        val page = activity.contentFragment as ValMatchFragment
        assertEquals("Final", page.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        val pager = page.requireView().findViewById<ViewPager>(R.id.pager)
        // The tabs come in only after the request is answered, so the adapter count is polled
        // until both pages exist.
        Screens.await { (pager.adapter?.count ?: 0) >= 2 }
        assertEquals("Overview", pager.adapter!!.getPageTitle(0).toString())
        assertEquals("Players", pager.adapter!!.getPageTitle(1).toString())
    }

    /** A pull reloads the match (its tabs then without default): the tab the user tapped stays shown. */
    @Test
    fun pullKeepsTheTappedTab() {
        server.answerByPath(mapOf("/go/club/match/val_match_review" to """{"result":0,"data":{"tab":{"tabs":[""" +
            """{"title":"Overview","uri":"valpage://chat_room_default"},{"title":"Players","uri":"valpage://chat_room_default"}]}}}"""))
        // This URI passes no title; only the tab selection is checked.
        val root = Screens.openInContainer("valpage://valorant_esport_review?match_id=m42").window.decorView
        val strip = root.findViewById<StandOutTabPageIndicator>(R.id.pager_indicator).tabLayout
        // Two tab views in the strip mean the answer has been applied.
        Screens.await { strip.childCount == 2 }
        // Lays out the page so the tab views have sizes before the second one is tapped.
        Screens.layOut(root)
        Screens.tap(strip.getChildAt(1))
        // The initial load is taken before the pull, so the next take gets the reload's request.
        server.takeRequest("/go/club/match/val_match_review")
        server.requestsOnOneThread()
        // mRefreshListener is a private field of SmartRefreshLayout; it is read by reflection so
        // onRefresh runs as a pull would, without a drag gesture.
        val refresh = root.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(refresh) as OnRefreshListener).onRefresh(refresh)
        server.takeRequest("/go/club/match/val_match_review")
        server.finishRequests()

        // The reloaded tabs mark no default, and the pager must stay on index 1, the tab tapped
        // before the pull.
        assertEquals(1, root.findViewById<ViewPager>(R.id.pager).currentItem)
        // Only the tapped tab is selected in the strip, and the first tab is not.
        assertTrue(strip.getChildAt(1).isSelected && !strip.getChildAt(0).isSelected)
    }
}
