package com.tencent.qt.module_information.view

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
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

/** The feed search route searches its keywords and shows the result tabs it answers with. */
@RunWith(RobolectricTestRunner::class)
class InfoSearchContentFragmentTest {
    @get:Rule
    val server = BackendRule()

    /**
     * The answer joins the queue behind any answers queued before the call, which
     * searchIsAskedForOnce relies on.
     */
    private fun openSearch(answer: String): FragmentUriActivity {
        server.enqueue(answer)
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://feed_search/custom?keywords=jungle&label=lol").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        return Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun feedSearchRouteShowsTheResultTabs() {
        val activity = openSearch("{\"code\":0,\"data\":{\"tabs\":[{\"title\":\"Videos\",\"uri\":\"valpage://search_videos\"},"
                + "{\"title\":\"Posts\",\"uri\":\"valpage://search_posts\"}]}}")

        // The test expects the custom segment of the route to become the customize_search/custom
        // path, with the keywords passed on as a query.
        val request = server.takeRequest("/go/customize_search/custom")
        assertEquals("jungle", request.requestUrl!!.queryParameter("keywords"))
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "Posts")
        assertTrue(Screens.texts(view).containsAll(listOf("Videos", "Posts")))
    }

    /** The page asks for its search once: no second, keywordless search answers last and replaces the result tabs. */
    @Test
    fun searchIsAskedForOnce() {
        server.requestsOnOneThread()
        // Videos is queued first, so it serves the page's search; Everything would go to any
        // second request. A second search answered last would replace the tabs with Everything, so
        // seeing Videos alone shows only one search was made.
        server.enqueue("{\"code\":0,\"data\":{\"tabs\":[{\"title\":\"Videos\",\"uri\":\"valpage://search_videos\"}]}}")
        val view = openSearch("{\"code\":0,\"data\":{\"tabs\":[{\"title\":\"Everything\",\"uri\":\"valpage://search_all\"}]}}").contentFragment!!.requireView()
        server.finishRequests()
        Screens.awaitText(view, "Videos")
        assertFalse(Screens.texts(view).contains("Everything"))
    }

    /** A result's cover picture opens its intent when tapped. */
    @Test
    fun searchCoverOpensItsIntent() {
        val activity = openSearch("""{"code":0,"data":{"tabs":[{"title":"Videos","uri":"valpage://search_videos"}],
            "cover":{"imageUrl":"","intent":"valpage://dark_mode_setting","width":750,"height":300}}}""")
        val cover = activity.findViewById<android.view.View>(com.tencent.qt.module_information.R.id.cover)
        // The cover gets its listener once the answer is drawn; waiting for it keeps the click
        // from landing before then.
        Screens.await { cover.hasOnClickListeners() }
        cover.performClick()
        // The started activity's data string must be the cover's intent exactly.
        assertEquals("valpage://dark_mode_setting", shadowOf(activity).nextStartedActivity.dataString)
    }
}
