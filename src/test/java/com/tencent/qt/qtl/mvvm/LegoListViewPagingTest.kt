/*
 * Checks LegoListView paging through the feed tag-list route, reaching private members by
 * reflection: the listView field of the container's fragment and its onLoadMore method.
 * openFeedList stubs a first page whose nextUrl names feeds_two and a feeds_two page that has no
 * more. It can pass one path as dropping, which the tests treat as a failed pull. It then waits
 * until the list reports more data. Each test drives load-more and refresh and checks which path
 * is asked next, using takeRequest to demand that a request arrived.
 */
package com.tencent.qt.qtl.mvvm

import android.net.Uri
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** A feed list asks once for the next page the answer names (or its next url) when its end is reached, and again after that page or a pull failed; a refresh asks for the first page again. */
@RunWith(RobolectricTestRunner::class)
class LegoListViewPagingTest {
    @get:Rule
    val server = BackendRule()

    /**
     * Trailing slashes are trimmed, so base joins with the /go/... paths without a double slash.
     */
    private val base = AppConfig2.baseUrl.trimEnd('/')

    /** The feed list opened through its route, after its first page (which names feeds_two as next). */
    private fun openFeedList(dropping: String? = null): LegoListView {
        server.answerByPath(mapOf(
            "/go/feeds_one" to """{"code":0,"data":{"hasMore":true,"nextUrl":"$base/go/feeds_two","feedsInfo":[]}}""",
            "/go/feeds_two" to """{"code":0,"data":{"hasMore":false,"feedsInfo":[]}}"""), dropping)
        val activity = Screens.openInContainer(Uri.parse("valpage://feeds/tag_list").buildUpon()
            .appendQueryParameter("urls", "[\"$base/go/feeds_one\"]").build().toString())
        server.takeRequest("/go/feeds_one")
        // The private listView field of the container's content fragment, read by reflection.
        val list = ReflectionHelpers.getField<LegoListView>(activity.contentFragment, "listView")
        // Waits until the first page's hasMore true has been applied.
        Screens.await { list.hasMoreData() }
        return list
    }

    /** What the list's refresh layout calls at the end of the list. */
    private fun scrollToEnd(list: LegoListView) {
        // Calls the private onLoadMore directly, then requires that the nextUrl page, feeds_two,
        // was asked.
        ReflectionHelpers.callInstanceMethod<Any>(list, "onLoadMore")
        server.takeRequest("/go/feeds_two")
    }

    @Test
    fun endOfFeedListAsksNextUrlOnceAndRefreshStartsOver() {
        val list = openFeedList()
        scrollToEnd(list)
        Screens.await { !list.isLoading }
        list.refresh()

        val paths = setOf("/go/feeds_one", "/go/feeds_two")
        // Skips requests to other paths. The first feed request after the refresh must be
        // feeds_one, not feeds_two again.
        assertEquals("/go/feeds_one", generateSequence { server.takeRequest().requestUrl!!.encodedPath() }.first { it in paths })
    }

    @Test
    fun failedNextPageIsAskedAgainAtTheNextEnd() {
        // feeds_two is dropped, so the load-more fails, and the list must still report that it has
        // more data.
        val list = openFeedList(dropping = "/go/feeds_two")
        scrollToEnd(list)
        Screens.await { !list.isLoading }

        assertTrue("a failed page is no end of the list", list.hasMoreData())
    }

    @Test
    fun refusedPullStillPagesOnFromTheShownPage() {
        val list = openFeedList()
        // The refresh now gets code 1 and feeds_two stays dropped. A later end of the list must
        // still ask feeds_two, the next page of the page that is shown.
        server.answerByPath(mapOf("/go/feeds_one" to """{"code":1,"msg":"busy"}"""), dropping = "/go/feeds_two")
        list.refresh()
        server.takeRequest("/go/feeds_one")
        Screens.await { !list.isLoading }

        scrollToEnd(list)
    }

    @Test
    fun failedPageOfTheNextUrlIsAskedAgain() {
        // Two urls are given directly. The first answers hasMore false, yet feeds_second is asked
        // next. Its code 1 means it is asked again at every end, checked here twice.
        server.answerByPath(mapOf("/go/feeds_first" to """{"code":0,"data":{"hasMore":false,"feedsInfo":[]}}""",
            "/go/feeds_second" to """{"code":1,"msg":"busy"}"""))
        val activity = Screens.openInContainer(Uri.parse("valpage://feeds/tag_list").buildUpon()
            .appendQueryParameter("urls", "[\"$base/go/feeds_first\",\"$base/go/feeds_second\"]").build().toString())
        val list = ReflectionHelpers.getField<LegoListView>(activity.contentFragment, "listView")
        Screens.await { list.hasMoreData() }
        repeat(2) {
            Screens.await { !list.isLoading }
            ReflectionHelpers.callInstanceMethod<Any>(list, "onLoadMore")
            server.takeRequest("/go/feeds_second")
        }
    }
}
