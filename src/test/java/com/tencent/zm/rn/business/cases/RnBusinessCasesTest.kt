package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.facebook.react.bridge.ReadableMap
import com.tencent.qt.qtl.rn.RnEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * RN page events reach the cases the start registers (RouteRegistry) through the RN event bus: storage is
 * kept, text copied, web and profile links opened, and the page closed.
 */
@RunWith(RobolectricTestRunner::class)
class RnBusinessCasesTest {
    @Test
    fun pageEventsRunTheirCases() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        val bus = RnEventBus.getInstance().callback

        assertTrue(bus.onEvent(view, "SetStorage", event("key" to "web10_key", "value" to "kept")))
        assertEquals("kept", SPUtils.getInstance("rn_storage").getString("web10_key"))

        assertTrue(bus.onEvent(view, "CopyText", event("text" to "copied by rn")))
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copied by rn", clipboard.primaryClip!!.getItemAt(0).text.toString())

        assertTrue(bus.onEvent(view, "OpenWebView", event("url" to "https://example.com/a?b=1")))
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("example.com"))

        assertTrue(bus.onEvent(view, "OpenProfile", event("uuid" to "web10-user")))
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("web10-user"))

        assertTrue(bus.onEvent(view, "ClosePage", event()))
        assertTrue(activity.isFinishing)
    }

    private fun event(vararg params: Pair<String, String>) = readable(mapOf("rnParam" to readable(params.toMap())))

    private fun readable(values: Map<String, Any>): ReadableMap =
        Proxy.newProxyInstance(ReadableMap::class.java.classLoader, arrayOf(ReadableMap::class.java)) { _, method, args ->
            if (method.name == "hasKey") values.containsKey(args[0]) else values[args[0]]
        } as ReadableMap
}
