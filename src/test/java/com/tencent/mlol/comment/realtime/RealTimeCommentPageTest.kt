/*
 * Opens the realtime comment page in the container with BackendRule answering by path, then checks
 * the list request's fields, what the list shows, and how the live ticker's repeated list fetches
 * merge into it. Most tests answer /go/comment/list with a single-comment page and wait for its
 * text. The ticker keeps calling the same path, so tests either change the mapped answer to bring
 * new comments or advance Robolectric's main looper in time. Other tests cover the filter config
 * from /go/zone/kv, paging, the input banner and its lottery entry, a comment from another topic,
 * and the page being stopped and started again.
 */
package com.tencent.mlol.comment.realtime

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.comment.impl.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * valpage://realtime_comment: its slices ask for the filter config and the input banner's counts, then the list
 * slice asks for the comments of the page's list key and shows them; the live ticker does not add the listed ones again.
 */
@RunWith(RobolectricTestRunner::class)
class RealTimeCommentPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun realTimeCommentPageRequestsAndShowsTheList() {
        // Set before the page opens, so it covers the page's first requests.
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
                {"comment_id":"rt1","comment_uuid":"u31","content":"live comment","timestamp":1700000000,"favour_num":1}],
                "next_start_time":"","total_num":1}}"""))

        // Built with Uri.Builder so that the * in listKey is percent-encoded and reaches the page
        // as the raw value "realtime*".
        val uri = Uri.parse("valpage://realtime_comment").buildUpon().appendQueryParameter("targetId", "match77")
            .appendQueryParameter("listKey", "realtime*").appendQueryParameter("showInputViewFlag", "false").build().toString()
        val activity = Screens.openInContainer(uri)

        // The first list request must carry targetId as topic_id and listKey as list_key.
        val list = JSONObject(server.takeRequest("/go/comment/list").body.readUtf8())
        assertEquals(list.toString(), "match77", list.getString("topic_id"))
        assertEquals(list.toString(), "realtime*", list.getString("list_key"))
        val listView = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(listView, "live comment")
        assertTrue(Screens.texts(listView).toString(), Screens.texts(listView).contains("live comment"))
    }

    @Test
    fun liveTickerDoesNotRepeatTheListedComment() {
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"rt2","comment_uuid":"u32","content":"listed once","timestamp":1700000000}],"next_start_time":"","total_num":1}}"""))
        val activity = Screens.openInContainer("valpage://realtime_comment?targetId=match78&listKey=realtime*&showInputViewFlag=false")
        val listView = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(listView, "listed once")

        // The first take is the page's own list request and the second is the ticker's. Both get
        // the same mapped answer, which holds rt2 again.
        server.takeRequest("/go/comment/list")
        server.takeRequest("/go/comment/list") // the ticker's fetch
        // Twenty rounds of 20 ms of real time, each followed by 500 ms of looper time, give about
        // 10 s of page time. That leaves room for repeated ticker answers to be merged before the
        // count.
        repeat(20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        Screens.layOut(listView)
        // rt2 came back from both the list and the ticker, yet it must be shown once.
        assertEquals(Screens.texts(listView).toString(), 1, Screens.texts(listView).count { it == "listed once" })
    }

    /** A comment that a later live fetch brings is put on top of the listed ones. */
    @Test
    fun liveFetchPutsANewCommentOnTop() {
        // Builds a path map whose list answer holds one comment with the given id and text.
        fun page(id: String, text: String) = mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"$id","comment_uuid":"u36","content":"$text","timestamp":1700000000}],"next_start_time":"","total_num":1}}""")
        server.answerByPath(page("rt6", "listed first"))
        val activity = Screens.openInContainer("valpage://realtime_comment?targetId=match83&listKey=realtime*&showInputViewFlag=false")
        val listView = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(listView, "listed first")

        // Swapping the map means the next ticker fetch brings rt7 while rt6 is already shown.
        server.answerByPath(page("rt7", "just arrived")) // the ticker fetches again while nothing is queued
        // Each wait round advances the looper 500 ms so the ticker can fire, then lays the list
        // out so new rows get views.
        Screens.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Screens.layOut(listView)
            Screens.texts(listView).contains("just arrived") }
        val texts = Screens.texts(listView)
        // indexOf gives -1 for a missing text, so the range check passes only when "just arrived"
        // is shown above "listed first".
        assertTrue(texts.toString(), texts.indexOf("just arrived") in 0 until texts.indexOf("listed first"))
    }

    /** Pulled up, the discuss list adds the next page under the comments shown before. */
    @Test
    fun discussListKeepsItsFirstPageAfterLoadingMore() {
        // The first page's next_start_time "p2" leaves more to load, and the second page's empty
        // next ends the paging.
        fun page(id: String, text: String, next: String) = mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"$id","comment_uuid":"u37","content":"$text","timestamp":1700000000}],"next_start_time":"$next","total_num":2}}""")
        server.answerByPath(page("ds1", "first page", "p2"))
        // listKey discuss* selects the discuss list, which this test pages by pulling up.
        val listView = Screens.openInContainer("valpage://realtime_comment?targetId=match84&listKey=discuss*&showInputViewFlag=false")
            .findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(listView, "first page")

        server.answerByPath(page("ds2", "second page", ""))
        // Walks up from the list to its nearest SmartRefreshLayout ancestor, since that layout is
        // not found by id here.
        Screens.pullUp(generateSequence(listView.parent) { it.parent }.filterIsInstance<SmartRefreshLayout>().first())
        Screens.awaitText(listView, "second page")
        // The first page must still be listed after the second arrives.
        assertTrue(Screens.texts(listView).toString(), Screens.texts(listView).contains("first page"))
    }

    /** A config of style no_title_right_filter heads the list with its tabs and each tab's count; a tap lists that tab. */
    @Test
    fun noTitleFilterShowsTheCountsAndSwitchesTheList() {
        // An empty list answer keeps comment rows out, so only the filter header is read.
        // main_count gives hot a count of 12 and gives nothing for new.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[],"total_num":0}}""",
            "/go/zone/kv" to """{"filter_style":"no_title_right_filter","filter":[{"key":"hot","title":"Hottest","is_default":1},
                {"key":"new","title":"Newest","is_default":0}]}""",
            "/go/comment/main_count" to """{"result":0,"msg":"","data":{"num_list":[{"list_key":"hot","comment_num":12}]}}"""))
        val activity = Screens.openInContainer("valpage://realtime_comment?targetId=match80&configKey=rt_filter&showInputViewFlag=false")
        val listView = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        // The hot tab shows its title and count joined by a space, "Hottest 12". The new tab has
        // no count and is matched by its title alone.
        Screens.awaitText(listView, "Hottest 12")
        assertTrue(Screens.texts(listView).toString(), Screens.texts(listView).contains("Newest"))

        // Takes the default tab's list request, so the next take is the one the tap causes.
        server.takeRequest("/go/comment/list")
        // findViewsWithText matches views whose text contains "Newest", ignoring case. The parent
        // of the first match is what gets clicked as the tab.
        val newest = ArrayList<View>().also { listView.findViewsWithText(it, "Newest", View.FIND_VIEWS_WITH_TEXT) }
        (newest[0].parent as View).performClick()
        // The list is asked for again with the tapped tab's key.
        assertEquals("new", JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("list_key"))
    }

    /** A config of the default style heads the list with its tabs on their own line; the chosen tab stands out. */
    @Test
    fun filterLineShowsTheChosenTabApart() {
        // The config has no filter_style, which leaves the default style with the tabs on their
        // own line.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[],"total_num":0}}""",
            "/go/zone/kv" to """{"filter":[{"key":"hot","title":"Hottest","is_default":1},{"key":"new","title":"Newest","is_default":0}]}"""))
        val listView = Screens.openInContainer("valpage://realtime_comment?targetId=match81&configKey=rt_line&showInputViewFlag=false")
            .findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(listView, "Newest")
        // Takes the first view showing each title. The default tab "Hottest" must differ in text
        // color from "Newest".
        val tabs = listOf("Hottest", "Newest").map { t -> ArrayList<View>().also { listView.findViewsWithText(it, t, View.FIND_VIEWS_WITH_TEXT) }[0] as TextView }
        assertNotEquals(tabs[0].currentTextColor, tabs[1].currentTextColor)
    }

    /** A listed comment of another topic shows that topic's title; a tap on it opens the topic. */
    @Test
    fun commentOfAnotherTopicOpensItsTopic() {
        // The comment carries topic_data for topic st9, whose jump_info is a realtime comment page
        // for st9.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"rt5","comment_uuid":"u35","content":"from elsewhere","timestamp":1700000000,
            "topic_data":{"topic_id":"st9","title":"Origin post","jump_info":"valpage://realtime_comment?targetId=st9"}}],"total_num":1}}"""))
        val activity = Screens.openInContainer("valpage://realtime_comment?targetId=match81&listKey=realtime*&showInputViewFlag=false")
        val listView = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        // The topic's title is shown after the fixed prefix "原文：".
        Screens.awaitText(listView, "原文：Origin post")

        listView.findViewById<View>(R.id.comment_item_topic).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.toUri(0)
        // The intent may hold targetId=st9 plainly or percent-encoded inside a nested uri, so
        // either form passes.
        assertTrue(opened, opened.contains("targetId%3Dst9") || opened.contains("targetId=st9"))
    }

    /** With a shown comment lottery, the input banner offers the lottery's entry in place of its buttons. */
    @Test
    fun lotteryInfoShowsItsEntryInTheBanner() {
        // showInputViewFlag is left out here, as in the other tests that read the banner.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[],"total_num":0}}"""))
        // comment_lottery_info is a JSON string passed as a query parameter. is_show 1 asks for
        // the entry, and intent_text is the label expected in the banner.
        val page = Uri.parse("valpage://realtime_comment").buildUpon().appendQueryParameter("targetId", "match82")
            .appendQueryParameter("comment_lottery_info", """{"is_show":1,"intent_text":"Ask to win","intent":"open_lottery"}""").build()
        val banner = Screens.openInContainer(page.toString()).findViewById<View>(R.id.comment_list_banner_container)
        Screens.await { Screens.texts(banner).contains("Ask to win") }
        assertTrue(Screens.texts(banner).toString(), Screens.texts(banner).contains("Ask to win"))
    }

    /** Left (stopped) and come back to, the page fetches new live comments again. */
    @Test
    fun liveFetchGoesOnWhenThePageComesBack() {
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"rt3","comment_uuid":"u33","content":"before leaving","timestamp":1700000000}],"next_start_time":"","total_num":1}}"""))
        // The page is started through the route manager and built with a Robolectric controller.
        // The controller is kept so the test can drive the activity's lifecycle below.
        val uri = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri",
            "valpage://realtime_comment?targetId=match79&listKey=realtime*&showInputViewFlag=false").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), uri))
        val page = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        Screens.awaitText(page.get().window.decorView, "before leaving")
        // Takes the initial list request first, then the live fetch after it.
        server.takeRequest("/go/comment/list")
        server.takeRequest("/go/comment/list") // the live fetch
        server.finishRequests() // its answer comes back
        // Set again after finishRequests, so the request made on coming back is served the same
        // way.
        server.requestsOnOneThread()

        // Drives the activity through pause, stop, restart, start and resume. The next list
        // request must come from the page fetching live comments again, still with the realtime*
        // key.
        page.pause().stop().restart().start().resume()
        assertEquals("realtime*", JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("list_key"))
    }

    /** The page holds one input banner, though its banner code runs for the target id and again for the list key. */
    @Test
    fun pageHoldsOneInputBanner() {
        // Both targetId and listKey are given and the banner is left on, so the page's banner code
        // runs for each of them.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[],"total_num":0}}"""))
        val banner = Screens.openInContainer("valpage://realtime_comment?targetId=match85&listKey=realtime*")
            .findViewById<ViewGroup>(R.id.comment_list_banner_container)
        // Waits for the first banner, then idles the main looper so that any second banner would
        // be added before the count.
        Screens.await { banner.childCount > 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, banner.childCount)
    }
}
