/*
 * Robolectric tests that open the ugc and subscribe feed routes through the container. Each test
 * first stubs the backend's answer for the topic list path, then opens a route whose urls
 * parameter names that path with a list_key. It checks which fragment the page shows and which
 * list_key reaches the backend. Pull-to-refresh and load-more are driven by reaching private
 * members through reflection. Each takeRequest consumes one request, so a test takes the first
 * load before it checks a later one.
 */
package com.tencent.qt.module_information.view

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.qtl.follow.data.event.FollowStateEvent
import com.tencent.qt.qtl.mvvm.LegoListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** The ugc and subscribe feed routes open their pages, which ask the backend for the topic list they were given. */
@RunWith(RobolectricTestRunner::class)
class UgcFeedsFragmentTest {
    @get:Rule
    val server = BackendRule()

    private fun open(route: String, listKey: String, more: String = "\"hasMore\":false"): FragmentUriActivity {
        server.answerByPath(mapOf(TOPIC_LIST to "{\"code\":0,\"data\":{$more,\"feedsInfo\":[]}}"))
        val feeds = Uri.parse(route).buildUpon().appendQueryParameter("urls",
            "[\"${AppConfig2.baseUrl}$TOPIC_LIST?list_key=$listKey\"]").build().toString()
        return Screens.openInContainer(feeds)
    }

    @Test
    fun ugcFeedsRouteLoadsItsTopicList() {
        val activity = open("valpage://feeds/ugc", "channelId*all-11")

        assertEquals(UgcFeedsFragment::class.java, activity.contentFragment!!.javaClass)
        assertEquals("channelId*all-11", server.takeRequest(TOPIC_LIST).requestUrl!!.queryParameter("list_key"))
    }

    @Test
    fun subscribeFeedsRouteLoadsItsTopicList() {
        val activity = open("valpage://feeds/subscribe", "following-11")

        assertTrue(activity.contentFragment is SubscribeFeedsFragment)
        assertEquals("following-11", server.takeRequest(TOPIC_LIST).requestUrl!!.queryParameter("list_key"))
    }

    @Test
    fun afterAFollowTheSubscribeFeedsNextLoadStartsFromItsFirstPage() {
        // hasMore true with a nextUrl gives the list a further page, so the test can tell a load
        // from the first page apart from a load that follows nextUrl.
        val activity = open("valpage://feeds/subscribe", "following-13", "\"hasMore\":true,\"nextUrl\":\"${AppConfig2.baseUrl}/go/feeds_two\"")
        // The page's first load is consumed here, so the check below sees only the load-more
        // request.
        server.takeRequest(TOPIC_LIST)
        val list = ReflectionHelpers.getField<LegoListView>(activity.contentFragment, "listView")
        // Waits until the first answer has been applied, so that the follow event and the
        // load-more act on a loaded list.
        Screens.await { list.hasMoreData() }
        EventCenter.getInstance().publish(FollowStateEvent.BATCH_TOPIC, listOf(FollowStateEvent("u1", true)))
        // onLoadMore is not public, so it is invoked reflectively.
        ReflectionHelpers.callInstanceMethod<Any>(list, "onLoadMore")

        assertEquals("following-13", server.takeRequest(TOPIC_LIST).requestUrl!!.queryParameter("list_key"))
    }

    @Test
    fun pullOnTheFeedListAsksItsFirstPageAgain() {
        val activity = open("valpage://feeds/ugc", "channelId*all-12")
        server.takeRequest(TOPIC_LIST)
        val layout = find(activity.contentFragment!!.requireView())!!
        // What the layout calls when the user pulls the list down.
        (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
            .get(layout) as OnRefreshListener).onRefresh(layout)

        assertEquals("channelId*all-12", server.takeRequest(TOPIC_LIST).requestUrl!!.queryParameter("list_key"))
        Screens.await { layout.state == RefreshState.None }
    }

    @Test
    fun subscribeFeedsSayALoadFailedUntilALoadEndsWell() {
        // The topic list path gets no usable answer, so the page's first load fails.
        server.answerByPath(emptyMap(), dropping = TOPIC_LIST)
        val feeds = Uri.parse("valpage://feeds/subscribe").buildUpon().appendQueryParameter("urls",
            "[\"${AppConfig2.baseUrl}$TOPIC_LIST?list_key=following-14\"]").build().toString()
        val view = Screens.openInContainer(feeds).contentFragment!!.requireView()
        val state = view.findViewById<TextView>(com.tencent.qt.qtl.R.id.lego_list_empty)
        Screens.await { state.isShown }
        // After the failure, the empty view shows the data_fail_try text.
        assertEquals(view.context.getString(com.tencent.qt.qtl.R.string.data_fail_try), state.text.toString())

        // A pull that brings an empty list no longer says the load failed.
        server.answerByPath(mapOf(TOPIC_LIST to "{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}"))
        val layout = find(view)!!
        (SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }
            .get(layout) as OnRefreshListener).onRefresh(layout)
        // The refresh request must be consumed before the page can finish loading.
        server.takeRequest(TOPIC_LIST)
        // The wait covers both the end of the refresh and the clearing of the failure text.
        Screens.await { layout.state == RefreshState.None && state.text.isEmpty() }
        assertTrue(state.isShown)
    }

    /**
     * Searches depth first and returns the first SmartRefreshLayout in child order, or null if a
     * leaf view is not one.
     */
    private fun find(view: View): SmartRefreshLayout? = view as? SmartRefreshLayout
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    private companion object {
        /**
         * The stub, the urls parameter and every takeRequest use this path, so all three must
         * match.
         */
        const val TOPIC_LIST = "/go/moments/topic/list"
    }
}
