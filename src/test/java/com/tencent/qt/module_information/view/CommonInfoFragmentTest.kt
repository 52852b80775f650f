package com.tencent.qt.module_information.view

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.container.app.AppConfig
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.qt.module_information.R
import com.tencent.info.feedback.FeedbackManager
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.qtl.mvvm.LegoListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.tencent.container.page.activity.FragmentUriActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** The feed list route opens its page, which asks the backend for the feed address it was given and tips what came. */
@RunWith(RobolectricTestRunner::class)
class CommonInfoFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun feedRouteLoadsItsFeedAddressFromTheBackend() {
        // the page may also ask for its float box: every request gets a feed page
        repeat(3) { server.enqueue("{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}") }
        val app = RuntimeEnvironment.getApplication()
        val feeds = Uri.parse("valpage://feeds").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=1\"]").build().toString()
        val activity = Screens.openInContainer(feeds)

        assertTrue(activity.contentFragment is CommonInfoFragment)
        val request = server.takeRequest("/go/mlol_news/tag_feeds")
        assertEquals("1", request.requestUrl!!.queryParameter("tagids"))
        // the refreshed list tells how many new feeds came: none here
        val tip = activity.findViewById<TextView>(R.id.news_newly_updated)
        Screens.awaitText(tip, "当前已是最新内容")
        assertEquals(View.VISIBLE, tip.visibility)
    }

    @Test
    fun recommendFloatShowsTheBackendsBannerAndOpensItsLink() {
        // one body answers the feed page and the float box alike
        repeat(3) {
            server.enqueue("{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}," +
                    "\"pic\":\"${AppConfig2.baseUrl}/float-11.png\",\"uri\":\"valpage://feeds/hot_rank\"}")
        }
        val app = RuntimeEnvironment.getApplication()
        val feeds = Uri.parse("valpage://feeds").buildUpon().appendQueryParameter("enableFloatBox", "1")
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=2\"]").build().toString()
        val activity = Screens.openInContainer(feeds)

        server.takeRequest("/go/recommend/floatbox")
        val float = activity.findViewById<View>(R.id.iv_feeds_floatview_container)
        Screens.await { float.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, float.visibility)
        activity.findViewById<View>(R.id.iv_feeds_floatview).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("hot_rank"))
        // closed, the banner hides
        activity.findViewById<View>(R.id.iv_feeds_floatview_close).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, float.visibility)
    }

    @Test
    fun feedAddressGetsItsPlaceholdersAndSubChannelAndSafeModeDropsCards() {
        server.answerByPath(emptyMap())
        AppConfig.safeMode = true
        try {
            val feeds = Uri.parse("valpage://feeds").buildUpon().appendQueryParameter("waterFlow", "1")
                .appendQueryParameter("subChannel", "5").appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/zone/versioncard\"," +
                    "\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?g=${'$'}GAME${'$'}&wf=${'$'}WaterFlow${'$'}\"]").build().toString()
            Screens.openInContainer(feeds)

            var request = server.takeRequest()
            while (!request.path!!.startsWith("/go/mlol_news/") && !request.path!!.startsWith("/go/zone/")) request = server.takeRequest()
            // the version card is left out in safe mode; no zone is known, so the zone placeholder stays
            assertEquals("/go/mlol_news/tag_feeds", request.requestUrl!!.encodedPath())
            assertEquals("${'$'}ZONE${'$'}", request.requestUrl!!.queryParameter("g"))
            assertEquals("1", request.requestUrl!!.queryParameter("wf"))
            assertEquals(listOf("5"), request.requestUrl!!.queryParameterValues("subChannel"))
        } finally {
            AppConfig.safeMode = false
        }
    }

    /** A feed given an empty-data tip shows it while the feed brings nothing. */
    @Test
    fun emptyFeedShowsItsEmptyDataTip() {
        server.answerByPath(mapOf("/go/mlol_news/tag_feeds" to "{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}"))
        val feeds = Uri.parse("valpage://feeds").buildUpon().appendQueryParameter("emptyDataTips", "No news yet")
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=3\"]").build().toString()
        val view = Screens.openInContainer(feeds).contentFragment!!.requireView()
        Screens.awaitText(view, "No news yet")
        Screens.await { view.findViewById<View>(com.tencent.qt.qtl.R.id.lego_list_empty).isShown }
    }

    /** A feed tab asking for the download card shows it (the app's name) once an app link starts a download of an app it can't open. */
    @Test
    fun downloadCardShowsTheAppBeingDownloaded() {
        server.answerByPath(mapOf("/go/mlol_news/tag_feeds" to "{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}"))
        val feeds = Uri.parse("valpage://feeds").buildUpon().appendQueryParameter("insertDownloadStateCard", "1")
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=3\"]").build().toString()
        val activity = Screens.openInContainer(feeds)
        var card: View? = null
        Screens.await { card = activity.findViewById<View>(R.id.download_state_more_action)?.parent as View?; card != null }
        assertEquals(0f, card!!.alpha)

        val apk = AppConfig2.baseUrl + "/games/card.apk"
        ActivityRouteManager.getInstance().jump(activity, "valpage://openApp?scheme=" + Uri.encode("otherapp://home") + "&download=" +
            Uri.encode(apk) + "&appDetail=" + Uri.encode("{\"name\":\"Game C\",\"packageName\":\"com.game.c\",\"downloadUrl\":\"$apk\"}"))
        Screens.await { card!!.alpha == 1f }
        assertEquals(1f, card!!.alpha)

        Screens.layOut(activity.window.decorView)
        Screens.awaitText(activity.window.decorView, "Game C")
        // not interested in it: a touch on its close mark, confirmed, hides the card
        Screens.tap(activity.findViewById(R.id.download_state_more_action))
        ShadowDialog.getLatestDialog().findViewById<View>(com.tencent.qt.qtl.R.id.action_positive).performClick()
        assertEquals(0f, card!!.alpha)
    }

    /** A card dropped as not interesting leaves the list paging: the next page is still asked for. */
    @Test
    fun droppedCardKeepsTheNextPage() {
        server.answerByPath(mapOf("/go/mlol_news/tag_feeds" to "{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}"))
        val feeds = Uri.parse("valpage://feeds").buildUpon().appendQueryParameter("urls",
            "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=4\",\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=5\"]").build().toString()
        val page = Screens.openInContainer(feeds).contentFragment as CommonInfoFragment
        server.takeRequest("/go/mlol_news/tag_feeds")
        val list = listView(page)
        Screens.await { list.hasMoreData() }
        FeedbackManager.getInstance().markUninterested("doc-4")
        ShadowLooper.idleMainLooper()
        val layout = list.refreshLayout!!
        Screens.pullUp(layout)
        assertEquals("5", server.takeRequest("/go/mlol_news/tag_feeds").requestUrl!!.queryParameter("tagids"))
    }

    /** Back on the feed page after leaving it, the next page still follows the address the last answer gave. */
    @Test
    fun nextPageAfterLeavingThePageFollowsTheAnswer() {
        server.answerByPath(mapOf("/go/mlol_news/tag_feeds" to "{\"code\":0,\"data\":{\"hasMore\":true,\"feedsInfo\":[]," +
            "\"nextUrl\":\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=7\"}}"))
        val app = RuntimeEnvironment.getApplication()
        val feeds = Uri.parse("valpage://feeds").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=6\"]").build().toString()
        ActivityRouteManager.getInstance().jump(app, "valpage://container?uri=" + Uri.encode(feeds))
        val screen = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        server.takeRequest("/go/mlol_news/tag_feeds")
        val list = listView(screen.get().contentFragment as CommonInfoFragment)
        Screens.await { list.hasMoreData() }
        // no feed came: back on the page it asks once more (first-commit loadDataIfNeeded); then left and back again
        screen.pause().resume()
        server.takeRequest("/go/mlol_news/tag_feeds")
        Screens.await { !list.isLoading }
        screen.pause().resume()
        val layout = list.refreshLayout!!
        Screens.pullUp(layout)
        assertEquals("7", server.takeRequest("/go/mlol_news/tag_feeds").requestUrl!!.queryParameter("tagids"))
    }

    /** A closed feed page is off the app's topics: a resource update no longer sets its list loading. */
    @Test
    fun closedPageNoLongerTakesTopics() {
        server.answerByPath(mapOf("/go/mlol_news/tag_feeds" to "{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}"))
        val feeds = Uri.parse("valpage://feeds").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/tag_feeds?tagids=3\"]").build().toString()
        val app = RuntimeEnvironment.getApplication()
        ActivityRouteManager.getInstance().jump(app, "valpage://container?uri=" + Uri.encode(feeds))
        val screen = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val list = listView(screen.get().contentFragment as CommonInfoFragment)
        server.takeRequest("/go/mlol_news/tag_feeds")
        Screens.await { !list.isLoading }
        screen.get().finish()
        screen.pause().stop().destroy()
        EventCenter.getInstance().publish("resource_update", listOf("r1"))
        assertFalse(list.isLoading)
    }

    private fun listView(page: CommonInfoFragment) = ReflectionHelpers.getField<LegoListView>(page, "listView")
}
