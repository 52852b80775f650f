/*
 * Opens the hot rank route with a feed address, a "more" text and a "more" intent. It checks three
 * things: the backend request keeps the address's query, the more link shows the given text, and a
 * click on that link starts an activity whose intent holds the given route. Three empty feed
 * answers are queued so each request the page makes has one to take.
 */
package com.tencent.qt.module_information.view

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.module_information.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hot rank card loads its feed address and shows its "more" link, which opens the link's route. */
@RunWith(RobolectricTestRunner::class)
class HotRankTabFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun hotRankLoadsItsFeedAndOpensMore() {
        // Each queued answer is an empty, final page (hasMore false).
        repeat(3) { server.enqueue("{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}") }
        val app = RuntimeEnvironment.getApplication()
        val rank = Uri.parse("valpage://feeds/hot_rank").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/mlol_news/hot_rank?rank=week\"]")
            .appendQueryParameter("moreText", "Whole rank").appendQueryParameter("moreIntent", "valpage://news?zone=rankweek")
            .build().toString()
        val activity = Screens.openInContainer(rank)

        assertTrue(activity.contentFragment is HotRankTabFragment)
        // The rank value put in the urls parameter reaches the request unchanged, so the page
        // loads the address exactly as it was given.
        assertEquals("week", server.takeRequest("/go/mlol_news/hot_rank").requestUrl!!.queryParameter("rank"))
        val more = activity.findViewById<TextView>(R.id.tv_hot_rank_more)
        assertEquals(View.VISIBLE, more.visibility)
        assertEquals("Whole rank", more.text.toString())
        more.performClick()
        // toUri(0) flattens the intent along with its data, so the check finds the zone value
        // passed as moreIntent. The string is also the failure message.
        val started = shadowOf(app).nextStartedActivity.toUri(0)
        assertTrue(started, started.contains("rankweek"))
    }
}
