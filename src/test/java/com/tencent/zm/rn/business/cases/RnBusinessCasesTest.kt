/*
 * Sends named RN page events through the bus callback with a bare Activity and a View built on it,
 * then checks each event's effect. The effects are a stored preference, the clipboard, intents the
 * activity started, the activity finishing, and dialogs. Parameters are nested under rnParam in
 * ReadableMap proxies, and image lists come from a ReadableArray proxy. Each test reads the next
 * started intent right after its event, so the events' order within a test matters.
 */
package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPUtils
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.tencent.imagewatcher.ImageWatchActivity
import com.tencent.oneshare.R
import com.tencent.qt.qtl.rn.RnEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/**
 * RN page events reach the cases the start registers (RouteRegistry) through the RN event bus: storage is
 * kept, text copied, web and profile links opened, the page closed, the loading dialog shown and hidden,
 * a chat and the image viewer opened; schemes, the login page and the share sheet opened.
 */
@RunWith(RobolectricTestRunner::class)
class RnBusinessCasesTest {
    @Test
    fun pageEventsRunTheirCases() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        val bus = RnEventBus.getInstance().callback

        // The value is stored in the "rn_storage" preferences under the key the event gives.
        assertTrue(bus.onEvent(view, "SetStorage", event("key" to "web10_key", "value" to "kept")))
        assertEquals("kept", SPUtils.getInstance("rn_storage").getString("web10_key"))

        assertTrue(bus.onEvent(view, "CopyText", event("text" to "copied by rn")))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copied by rn", clipboard.primaryClip!!.getItemAt(0).text.toString())

        assertTrue(bus.onEvent(view, "OpenWebView", event("url" to "https://example.com/a?b=1")))
        // Each started intent is taken in turn, so every check reads the intent of the event just
        // sent.
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("example.com"))

        assertTrue(bus.onEvent(view, "OpenProfile", event("uuid" to "web10-user")))
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("web10-user"))

        // The page closed is the activity the view was built on.
        assertTrue(bus.onEvent(view, "ClosePage", event()))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageEventsShowLoadingAndOpenChatAndImages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        val bus = RnEventBus.getInstance().callback

        // ShowLoading with no show flag shows a dialog; the next call, with show false, hides the
        // same dialog.
        assertTrue(bus.onEvent(view, "ShowLoading", event()))
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertTrue(bus.onEvent(view, "ShowLoading", event("show" to false)))
        assertFalse(loading.isShowing)

        assertTrue(bus.onEvent(view, "OpenChat", event("uuid" to "web11-chat-user")))
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("web11-chat-user"))

        // The index 1 passed with the image list arrives as the curPosition extra.
        assertTrue(bus.onEvent(view, "PreviewImage", event("images" to array("https://example.com/1.png", "https://example.com/2.png"), "index" to 1)))
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ImageWatchActivity::class.java.name, preview.component!!.className)
        assertEquals(1, preview.getIntExtra("curPosition", -1))
    }

    @Test
    fun pageEventsOpenSchemesLoginAndShareSheet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        val bus = RnEventBus.getInstance().callback
        assertTrue(bus.onEvent(view, "OpenScheme", event("scheme" to "valpage://club_page?id=c12")))
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("c12"))
        assertTrue(bus.onEvent(view, "PlayVideo", event("vid" to "v12")))
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().startsWith("valpage://tkv?uri=v12"))
        assertTrue(bus.onEvent(view, "Login", event()))
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("login"))
        // The share sheet is a dialog whose channel row must hold at least one channel.
        assertTrue(bus.onEvent(view, "Share", event("title" to "t12", "url" to "https://example.com/s12")))
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertTrue(sheet.findViewById<LinearLayout>(R.id.ll_share_channels).childCount > 0)
    }

    /**
     * size returns the item count; every other method indexes the items with its first argument
     * taken as an Int.
     */
    private fun array(vararg items: String): ReadableArray =
        Proxy.newProxyInstance(ReadableArray::class.java.classLoader, arrayOf(ReadableArray::class.java)) { _, method, args ->
            if (method.name == "size") items.size else items[args[0] as Int]
        } as ReadableArray

    /**
     * Wraps the given pairs in an rnParam map inside the event map.
     */
    private fun event(vararg params: Pair<String, Any>) = readable(mapOf("rnParam" to readable(params.toMap())))

    /**
     * hasKey comes from containsKey; every other method returns the value stored under its first
     * argument.
     */
    private fun readable(values: Map<String, Any>): ReadableMap =
        Proxy.newProxyInstance(ReadableMap::class.java.classLoader, arrayOf(ReadableMap::class.java)) { _, method, args ->
            if (method.name == "hasKey") values.containsKey(args[0]) else values[args[0]]
        } as ReadableMap
}
