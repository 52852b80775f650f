/*
 * Opens the single feed summary route through the qtview scheme. It checks that the container
 * hosts an InfoHeadSummaryFragment and that the backend gets a request for the first address in
 * the urls list, with its channel query intact.
 */
package com.tencent.qt.module_information.view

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

/** The single feed summary route shows its page, which loads the first feed address it was given once shown. */
@RunWith(RobolectricTestRunner::class)
class InfoHeadSummaryFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun summaryRouteLoadsItsFeedWhenShown() {
        // One empty, final feed page is queued; it is the only answer this test gives.
        server.enqueue("{\"code\":0,\"data\":{\"hasMore\":false,\"feedsInfo\":[]}}")
        val summary = Uri.parse("qtview://news_feeds_single_view").buildUpon()
            .appendQueryParameter("urls", "[\"${AppConfig2.baseUrl}/go/zone/summary_feeds?channel=7\"]").build().toString()
        val activity = Screens.openInContainer(summary)

        assertTrue(activity.contentFragment is InfoHeadSummaryFragment)
        val request = server.takeRequest("/go/zone/summary_feeds")
        assertEquals("7", request.requestUrl!!.queryParameter("channel"))
    }
}
