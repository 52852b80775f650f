package com.tencent.mudule_web

import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A plain web link goes, through the route LolRouteModule adds for http links, to the pure web page (valpage://web_pure), which shows it. */
@RunWith(RobolectricTestRunner::class)
class PureWebPageTest {
    @Test
    fun pureWebLinkLoadsTheUrl() {
        val app = RuntimeEnvironment.getApplication()
        val link = "http://127.0.0.1:18080/act/pure.html"

        assertTrue(ActivityRouteManager.getInstance().jump(app, link))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PureWebActivity::class.java.name, intent.resolveActivity(app.packageManager).className)
        val activity = Robolectric.buildActivity(PureWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val webView = (activity.contentFragment as WebViewFragment).requireView() as WebView
        assertEquals(link, shadowOf(webView).lastLoadedUrl)
    }
}
