package com.tencent.mudule_web

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The pure web page reads its options from its own link, else from the page url inside it: a hidden navigation
 * bar there hides the title bar and goes full screen, a hidden line the title bar's bottom line; a full-screen link
 * shows its page with no title bar. A url that is not http(s) closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class PureWebParamsTest {
    @Test
    fun optionsComeFromTheInnerUrlAndABadUrlCloses() {
        val hidden = open("http://127.0.0.1:18080/act/full.html?navigationBarHidden=1")
        assertFalse(hidden.isFinishing)
        assertEquals(View.GONE, hidden.titleView.container.visibility)
        assertTrue(hidden.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertTrue(open("ftp://127.0.0.1/act/file").isFinishing)
        val noLine = open("http://127.0.0.1:18080/act/page.html?isHideLine=1")
        assertEquals(View.GONE, noLine.findViewById<View>(R.id.title_bottom_divider).visibility)
    }

    @Test
    fun fullScreenLinkShowsItsPageWithoutTitleBar() {
        val url = "http://127.0.0.1:18740/act/full.html?isFullScreen=1"
        val page = open(url)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(page.titleView)
        assertEquals(url, shadowOf((page.contentFragment as WebViewFragment).requireView() as WebView).lastLoadedUrl)
    }

    private fun open(url: String): PureWebActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("valpage://web_pure?url=" + Uri.encode(url))).setClass(app, PureWebActivity::class.java)
        return Robolectric.buildActivity(PureWebActivity::class.java, intent).setup().get()
    }
}
