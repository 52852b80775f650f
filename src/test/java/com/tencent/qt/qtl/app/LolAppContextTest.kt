package com.tencent.qt.qtl.app

import com.blankj.utilcode.util.Utils
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.mlol.IAbTestService
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's Application starts and its startup tasks register what callers look up. */
@RunWith(RobolectricTestRunner::class)
class LolAppContextTest {

    @Test
    fun applicationStartsWithItsStartupTasks() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is LolAppContext)
        assertSame(app, Utils.getApp())
        assertEquals(0, ServiceLocator.getService(IAbTestService::class.java).startupDelay)
        // The HTTP layer's interceptors move an old host to the current one.
        assertTrue(HttpProtocolUtils.applyUrlInterceptors("https://legacy.example/go/x").startsWith("https://app.example/go/x"))
    }
}
