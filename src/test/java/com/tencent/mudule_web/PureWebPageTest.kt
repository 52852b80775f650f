package com.tencent.mudule_web

import android.net.Uri
import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web link sent to the pure web page (valpage://web_pure) shows in the page's web view. */
@RunWith(RobolectricTestRunner::class)
class PureWebPageTest {
    @Test
    fun pureWebLinkLoadsTheUrl() {
        val app = RuntimeEnvironment.getApplication()
        FragmentRouter.getInstance().register(WebViewFragment::class.java)
        val link = "http://127.0.0.1:18080/act/pure.html"

        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://web_pure?url=" + Uri.encode(link)))
        val activity = Robolectric.buildActivity(PureWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val webView = (activity.contentFragment as WebViewFragment).requireView() as WebView
        assertEquals(link, shadowOf(webView).lastLoadedUrl)
    }
}
