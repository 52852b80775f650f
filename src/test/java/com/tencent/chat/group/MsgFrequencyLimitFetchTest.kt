package com.tencent.chat.group

import com.tencent.chat.protocol.MsgFrequencyLimitCache
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.MlolManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** After the privacy consent the start's data tasks fetch the chat push rate limit and keep it for the RN push forward. */
@RunWith(RobolectricTestRunner::class)
class MsgFrequencyLimitFetchTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun dataTasksFetchAndKeepThePushRateLimit() {
        // The data tasks send other requests too: each gets this answer.
        repeat(10) { server.enqueue("""{"open_recv_frequency":1,"recv_msg_frequency":7}""") }

        MlolManager.initTools(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()

        while (server.takeRequest("/go/zone/kv").requestUrl!!.queryParameter("key") != "msg_frequency_limit") Unit
        Screens.await { MsgFrequencyLimitCache.loadMsgFrequencyLimit()?.recvMsgFrequency == 7 }
        assertEquals(7, MsgFrequencyLimitCache.loadMsgFrequencyLimit()?.recvMsgFrequency)
    }
}
