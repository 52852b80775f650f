/*
 * Drives the pure web page under Robolectric: a plain http link is routed to PureWebActivity, and
 * the WebView inside its WebViewFragment is then checked for the URL it loaded, the file chooser
 * it opens and the links it lets through. Each test reaches the WebView through the activity's
 * content fragment, whose root view is the WebView itself.
 */
package com.tencent.mudule_web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A plain web link goes, through the route LolRouteModule adds for http links, to the pure web page (valpage://web_pure), which shows it (a uri parameter of the page's own url included); an app link in the page opens through the router. */
@RunWith(RobolectricTestRunner::class)
class PureWebPageTest {
    @Test
    fun pureWebLinkLoadsTheUrl() {
        val app = RuntimeEnvironment.getApplication()
        val link = "http://127.0.0.1:18080/act/pure.html?uri=" + Uri.encode("valpage://mine")

        // jump returns true only when a route accepted the link.
        assertTrue(ActivityRouteManager.getInstance().jump(app, link))
        // Robolectric starts nothing itself; the started intent is only recorded, so the activity
        // is built from it below.
        val intent = shadowOf(app).nextStartedActivity
        // Resolving against the package manager proves the route pointed at PureWebActivity.
        assertEquals(PureWebActivity::class.java.name, intent.resolveActivity(app.packageManager).className)
        val activity = Robolectric.buildActivity(PureWebActivity::class.java, intent).setup().get()
        // Idling the main looper runs work the page posts after setup, such as the load, before
        // lastLoadedUrl is read.
        shadowOf(Looper.getMainLooper()).idle()

        val webView = (activity.contentFragment as WebViewFragment).requireView() as WebView
        // The whole link, uri parameter included, must be what the WebView loaded.
        assertEquals(link, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun fileInputOpensTheImagePickerAndHandsThePickBack() {
        val (activity, webView) = open("http://127.0.0.1:18080/act/upload.html")
        val picked = mutableListOf<Uri>()

        // The lambda is the file-path callback; null file-chooser params leave the page to choose
        // the picker.
        shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, { picked.addAll(it.orEmpty()) }, null)

        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals("image/*", chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        val photo = Uri.parse("content://media/external/images/1")
        // receiveResult answers the recorded request with RESULT_OK and the picked photo as data.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(photo))
        // The page must hand exactly that one Uri to the callback.
        assertEquals(listOf(photo), picked)
    }

    @Test
    fun appLinkInThePageOpensThroughTheRouter() {
        val (activity, webView) = open("http://127.0.0.1:18080/act/links.html")
        val client = shadowOf(webView).webViewClient

        // true means the page took over the app link instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "valpage://community_post?postId=7"))
        assertEquals("valpage://community_post?postId=7", shadowOf(activity).nextStartedActivity.dataString)
        // false lets the WebView load an http link itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:18080/act/next.html"))
    }

    private fun open(url: String): Pair<PureWebActivity, WebView> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("valpage://web_pure?url=" + Uri.encode(url)))
        val activity = Robolectric.buildActivity(PureWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to (activity.contentFragment as WebViewFragment).requireView() as WebView
    }
}
