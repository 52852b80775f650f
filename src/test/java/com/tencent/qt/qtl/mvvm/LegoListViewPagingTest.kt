package com.tencent.qt.qtl.mvvm

import android.net.Uri
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.module_information.view.CommonInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A feed list asks once for the next page the answer names when its end is reached; a refresh asks for the first page again. */
@RunWith(RobolectricTestRunner::class)
class LegoListViewPagingTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun endOfFeedListAsksNextUrlOnceAndRefreshStartsOver() {
        val base = AppConfig2.baseUrl.trimEnd('/')
        server.answerByPath(mapOf(
            "/go/feeds_one" to """{"code":0,"data":{"hasMore":true,"nextUrl":"$base/go/feeds_two","feedsInfo":[]}}""",
            "/go/feeds_two" to """{"code":0,"data":{"hasMore":false,"feedsInfo":[]}}"""))
        val activity = Screens.openInContainer(Uri.parse("valpage://feeds/tag_list").buildUpon()
            .appendQueryParameter("urls", "[\"$base/go/feeds_one\"]").build().toString())
        server.takeRequest("/go/feeds_one")
        val list = CommonInfoFragment::class.java.getDeclaredField("listView").apply { isAccessible = true }
            .get(activity.contentFragment) as LegoListView
        Screens.await { list.hasMoreData() }

        // What the list's refresh layout calls at the end of the list.
        LegoListView::class.java.getDeclaredMethod("onLoadMore").apply { isAccessible = true }.invoke(list)
        server.takeRequest("/go/feeds_two")
        Screens.await { !list.isLoading }
        list.refresh()

        val paths = setOf("/go/feeds_one", "/go/feeds_two")
        assertEquals("/go/feeds_one", generateSequence { server.takeRequest().requestUrl!!.encodedPath() }.first { it in paths })
    }
}
