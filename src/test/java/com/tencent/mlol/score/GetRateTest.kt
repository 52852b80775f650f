package com.tencent.mlol.score

import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.tencent.container.app.BackendRule
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.score.protocol.GetRateProtocol
import com.tencent.mlol.score.ui.CommonRatePanelImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A rate fetched from the backend shows in the rating panel: the user's stars, the state and one row per star. */
@RunWith(RobolectricTestRunner::class)
class GetRateTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun fetchedRateShowsInPanel() {
        server.enqueue("""{"result":0,"data":{"rate_id":"r7","average":8.6,"max_rate":5,"my_rate":4,
            "distribute":[{"num":3,"rate":4,"ratio":0.3},{"num":7,"rate":5,"ratio":0.7}]}}""")

        var rate: RateCommonStruct? = null
        GetRateProtocol("r7").post(RuntimeEnvironment.getApplication(), object : BaseProtocol.ProtocolCallback<RateCommonStruct> {
            override fun onSuccess(data: RateCommonStruct?, fromCache: Boolean) {
                rate = data
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
        val request = server.takeRequest()
        assertEquals("/go/vote/get_rate", request.requestUrl!!.encodedPath())
        assertEquals("r7", JSONObject(request.body.readUtf8()).getString("rate_id"))
        val end = System.currentTimeMillis() + 10_000
        while (rate == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        val panel = CommonRatePanelImpl(RuntimeEnvironment.getApplication())
        panel.setRateData(0, rate!!)
        assertEquals(4f, panel.findViewById<RatingBar>(R.id.rate_panel_rating_bar).rating)
        assertEquals("已评分", panel.findViewById<TextView>(R.id.rate_panel_state).text.toString())
        assertEquals(2, panel.findViewById<LinearLayout>(R.id.rate_panel_progress_container).childCount)
    }
}
