package com.tencent.mlol.startup

import com.tencent.qt.qtl.rn.RnEventBus
import net.mischneider.d
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start registers the React Native cases (RouteRegistry): a page's UploadLog event finds its handler. */
@RunWith(RobolectricTestRunner::class)
class RnCasesStartTest {
    @Test
    fun uploadLogEventIsTakenByTheRegisteredCase() {
        val reply = object : d {
            override fun a(result: Any?) {}
            override fun b(error: Any?) {}
        }
        assertTrue(RnEventBus.getInstance().callback.onEventWithCallback(null, "UploadLog", null, reply))
    }
}
