package com.tencent.mlol.agame

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.agame.redpoint.ValStrategyRedPoint
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The strategy red point asks the backend and shows (-1) on the app's red point of its key, which the discovery list reads;
 * once the data list page shows, it is cleared and the next ask carries the last update key, until a new point shows.
 */
@RunWith(RobolectricTestRunner::class)
class StrategyRedPointTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun seenPointSendsItsUpdateKeyUntilANewOneShows() {
        val redPoint = ValStrategyRedPoint()
        val point = RedPointManager.getInstance().getRedPoint("ValStrategyRedPoint")
        fun ask(show: Boolean, key: String): String {
            server.enqueue("""{"result":0,"data":[{"key":"ValStrategyRedPoint","showRedPoint":$show,"updateKey":"$key"}]}""")
            redPoint.onBind(null)
            val sent = JSONObject(server.takeRequest().body.readUtf8()).getJSONObject("keys").getString("ValStrategyRedPoint")
            Screens.await { point.getCount() == (if (show) -1 else 0) }
            return sent
        }
        assertEquals("", ask(true, "k1"))
        EventCenter.getInstance().post("onRnVisible", hashMapOf<String, Any>("bundleName" to "OtherPage"))
        assertEquals(-1, point.getCount())
        EventCenter.getInstance().post("onRnVisible", hashMapOf<String, Any>("bundleName" to "ValorantDataList"))
        assertEquals(0, point.getCount())

        assertEquals("k1", ask(true, "k2"))
        assertEquals(-1, point.getCount())
        assertEquals("", ask(false, "k3"))
    }
}
