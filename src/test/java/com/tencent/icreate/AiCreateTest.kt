package com.tencent.icreate

import com.tencent.icreate.api.IAiCreateAppService
import com.tencent.icreate.utils.AppEnvUtils
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The creation SDK entry hands back the host service it was started with, and knows it runs in this app. */
@RunWith(RobolectricTestRunner::class)
class AiCreateTest {

    @Test
    fun initGivesTheHostService() {
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAiCreateAppService::class.java)) { _, _, _ -> null }
            as IAiCreateAppService
        AiCreate.init("qtl", RuntimeEnvironment.getApplication(), host, true)

        assertTrue(AiCreate.checkSDKisInit())
        assertSame(host, AiCreate.appService)
        assertFalse(AiCreate.isDevEnv())
        assertTrue(AppEnvUtils.isQTL())
    }
}
