package com.tencent.mudule_web

import android.net.Uri
import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.Screens
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web page route opens the web page, which loads its url; an external-mode link goes to the browser. */
@RunWith(RobolectricTestRunner::class)
class WebPageRouteTest {
    @Test
    fun webRouteLoadsUrl() {
        val page = "valpage://web?url=" + Uri.encode("http://127.0.0.1:18080/act/page.html")
        // openInContainer opens the route and returns the activity that hosts the page's fragment.
        val activity = Screens.openInContainer(page)
        shadowOf(Looper.getMainLooper()).idle()

        val webView = (activity.contentFragment as WebViewFragment).requireView() as WebView
        // The WebView gets the inner url after decoding, not the valpage link itself.
        assertEquals("http://127.0.0.1:18080/act/page.html", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun externalLinkOpensBrowser() {
        val app = RuntimeEnvironment.getApplication()
        val link = "https://example.com/a?open_mode=view_external"
        assertTrue(ActivityRouteManager.getInstance().jump(app, link))
        val intent = shadowOf(app).nextStartedActivity
        // The whole link, query included, stays as the intent's data.
        assertEquals(link, intent.dataString)
        // With no package set the intent is implicit, so any browser on the device can take it.
        assertEquals(null, intent.`package`)
    }
}
