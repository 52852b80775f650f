package com.tencent.mlol.agame

import com.tencent.container.app.BackendRule
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.agame.redpoint.ValStrategyRedPoint
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The strategy red point asks the backend and shows (-1) on the app's red point of its key, which the discovery list reads. */
@RunWith(RobolectricTestRunner::class)
class StrategyRedPointTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun backendAnswerShowsTheRedPoint() {
        server.enqueue("""{"result":0,"data":[{"key":"ValStrategyRedPoint","showRedPoint":true,"updateKey":"k1"}]}""")

        ValStrategyRedPoint().onBind(null)
        val keys = JSONObject(server.takeRequest().body.readUtf8()).getJSONObject("keys")
        assertEquals("", keys.getString("ValStrategyRedPoint"))
        val point = RedPointManager.getInstance().getRedPoint("ValStrategyRedPoint")
        val end = System.currentTimeMillis() + 10_000
        while (point.getCount() != -1 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(-1, point.getCount())
    }
}
