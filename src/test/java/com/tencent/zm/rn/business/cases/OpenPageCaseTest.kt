package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.qt.qtl.rn.activity.RNHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** An RN page's "OpenPage" event, through the RN event bus, opens the page of its url. */
@RunWith(RobolectricTestRunner::class)
class OpenPageCaseTest {
    @Test
    fun openPageEventOpensRoute() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val event = readable(mapOf("rnParam" to readable(mapOf("url" to "valpage://single_task_rn_page?bundle=MobileStoreMain"))))

        assertTrue(RnEventBus.getInstance().callback.onEvent(View(activity), "OpenPage", event))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RNHostActivity::class.java.name, intent.resolveActivity(activity.packageManager).className)
        assertEquals("MobileStoreMain", intent.data!!.getQueryParameter("bundle"))
    }

    private fun readable(values: Map<String, Any>): ReadableMap =
        Proxy.newProxyInstance(ReadableMap::class.java.classLoader, arrayOf(ReadableMap::class.java)) { _, method, args ->
            if (method.name == "hasKey") values.containsKey(args[0]) else values[args[0]]
        } as ReadableMap
}
