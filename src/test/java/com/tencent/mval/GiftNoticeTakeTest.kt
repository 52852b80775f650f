package com.tencent.mval

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.zone.main.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * valaction://checkReceivedGift asks the backend for gifts waiting for the user and opens the
 * received-gift popup with them, each gift counting down its time left; accepting one there sends the take call for that gift and, once taken, announces it and takes it off the popup. No waiting gift, or a refused
 * ask, opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class GiftNoticeTakeTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun noticedGiftIsAccepted() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server.answerByPath(mapOf("/go/mlol_store/agame/gift_notice_v2" to """{"result":0,"data":[{"gift_id":"g77","gift_name":"Spray",
            "quality":1,"scene":"s1","sender_name":"Jett","server_ts":100,"expire_ts":900,"is_package":0}]}""",
            "/go/mlol_store/agame/gift_take" to """{"result":0,"data":0}"""))

        assertTrue(ActivityRouteManager.getInstance().jump(host, "valaction://checkReceivedGift"))
        server.takeRequest("/go/mlol_store/agame/gift_notice_v2")
        var started: Intent? = null
        Screens.await { started = shadowOf(host).nextStartedActivity; started != null }
        val popup = Robolectric.buildActivity(ValReceivedGiftActivity::class.java, started).setup().visible().get()
        Screens.awaitText(popup.window.decorView, "Jett")
        // 800 s left (hour, minute and second units are hidden strings), one less each second
        val countDown = popup.findViewById<TextView>(R.id.count_down)
        assertEquals("1320", countDown.text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("1319", countDown.text.toString())

        popup.findViewById<View>(R.id.accept).performClick()
        val take = JSONObject(server.takeRequest("/go/mlol_store/agame/gift_take").body.readUtf8())
        assertEquals("accept", take.getString("mode"))
        assertEquals("g77", take.getString("gift_id"))
        assertEquals("s1", take.getString("scene"))
        // the taken gift is announced; the user's OK takes it off the popup, which closes with its last gift
        Screens.await { ShadowDialog.getLatestDialog()?.let { Screens.texts(it.window!!.decorView).contains("你已成功解锁JettSpray") } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.tencent.qt.qtl.R.id.action_positive).performClick()
        Screens.await { popup.isFinishing }
        assertTrue(popup.isFinishing)
    }

    @Test
    fun noGiftOrRefusedAskOpensNothing() {
        server.requestsOnOneThread()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        server.enqueue("""{"result":0,"data":[]}""")
        server.enqueue("""{"result":-1,"msg":"busy"}""")
        repeat(2) {
            assertTrue(ActivityRouteManager.getInstance().jump(host, "valaction://checkReceivedGift"))
            server.takeRequest("/go/mlol_store/agame/gift_notice_v2")
        }
        server.finishRequests()
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
