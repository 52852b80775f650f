/*
 * NarrowWebActivity is driven through its own views: a width is typed and submitted, then a route
 * is typed and refreshed. After idling, the test reads the container's layout width and the
 * WebViewFragment placed in that container. The order matters only in that the width is applied
 * before the page loads, and both checks are read after the looper has run.
 */
package com.tencent.mudule_web.debug

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.mudule_web.R
import com.tencent.mudule_web.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The narrow web debug page narrows its container to the width typed in and loads the typed page route into it. */
@RunWith(RobolectricTestRunner::class)
class NarrowWebDebugTest {
    @Test
    fun pageLoadsTheRouteIntoTheNarrowedContainer() {
        val page = Robolectric.buildActivity(NarrowWebActivity::class.java).setup().get()
        val link = "http://127.0.0.1:18080/act/narrow.html"

        // The number typed is in dp; the submit click applies it to the container.
        page.findViewById<EditText>(R.id.narrow_web_debug_input).setText("320")
        page.findViewById<android.view.View>(R.id.narrow_web_debug_submit).performClick()
        page.findViewById<EditText>(R.id.narrow_web_debug_url).setText("valpage://web?url=" + Uri.encode(link))
        page.findViewById<android.view.View>(R.id.narrow_web_debug_refresh).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 320 dp is compared in pixels through dp2px(320f), the same conversion the width check
        // needs on any screen density.
        assertEquals(ConvertUtils.dp2px(320f), page.findViewById<android.view.View>(R.id.narrow_web_debug_container).layoutParams.width)
        // The fragment is found by the container's id, so the loaded page has to sit inside the
        // narrowed container.
        val web = page.supportFragmentManager.findFragmentById(R.id.narrow_web_debug_container) as WebViewFragment
        assertEquals(link, shadowOf(web.requireView() as WebView).lastLoadedUrl)
    }
}
