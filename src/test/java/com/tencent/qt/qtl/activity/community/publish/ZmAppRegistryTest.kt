/*
 * Test that ZmAppRegistry fetches app entries from the kv endpoint and keeps its built-in entries
 * alongside them.
 */
package com.tencent.qt.qtl.activity.community.publish

import android.os.Looper
import com.tencent.container.app.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The open-SDK app registry learns the apps the server lists, next to its built-in ones. */
@RunWith(RobolectricTestRunner::class)
class ZmAppRegistryTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun fetchedAppsJoinTheBuiltInOnes() {
        // The entry is keyed by app id, with its Android fields nested inside.
        server.answerByPath(mapOf("/go/zone/kv" to """{"zm20001":{"Android":{"PackageName":"com.example.partner","topicId":42,"topicName":"Partner"}},"album_size":9}"""))
        val registry = ZmAppRegistry.getInstance()
        registry.fetchOpenSdkApps()

        val request = server.takeRequest("/go/zone/kv")
        // The registry asks the kv endpoint for the zm_opensdk_apps key.
        assertEquals("zm_opensdk_apps", request.requestUrl!!.queryParameter("key"))
        // Polls for at most 200 rounds of 50 ms, idling the main looper each round, until the
        // fetched entry appears.
        for (i in 0 until 200) {
            if (registry.getAppInfo("zm20001") != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("com.example.partner", registry.getPackageName("zm20001"))
        assertEquals(42, registry.getAppInfo("zm20001").topicId)
        // zm10001 is not in the fetched answer, so the fetched apps are added to the built-in ones
        // rather than replacing them.
        assertEquals("com.tencent.lolm", registry.getPackageName("zm10001"))
    }
}
