/*
 * A rate goes from the stubbed backend through GetRateProtocol into CommonRatePanelImpl, and the
 * checks read the panel's own views. The first test posts the request, checks the path and body
 * the protocol sent, waits for onSuccess, and only then renders the result. The second test
 * renders built data directly, so no backend reply is needed for the rows. It then drives the
 * rating bar's listener by hand, first with a refusing pre-check and then with an accepting one,
 * and finally renders again with the user's own rate set.
 */
package com.tencent.mlol.score

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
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

/**
 * A rate fetched from the backend shows in the rating panel: the user's stars, the state and one row per star; rows go
 * from the highest rate down with their share, and a rating the pre-check refuses goes back and is not sent.
 */
@RunWith(RobolectricTestRunner::class)
class GetRateTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun fetchedRateShowsInPanel() {
        // answerByPath ties the canned reply to the path, so takeRequest below can pick this
        // request by path; my_rate 4 and the two distribute entries are what the panel checks
        // expect.
        server.answerByPath(mapOf("/go/vote/get_rate" to """{"result":0,"data":{"rate_id":"r7","average":8.6,"max_rate":5,"my_rate":4,
            "distribute":[{"num":3,"rate":4,"ratio":0.3},{"num":7,"rate":5,"ratio":0.7}]}}"""))

        // The callback fills this later, so the panel is built only after Screens.await sees it
        // set; onFail leaves it null.
        var rate: RateCommonStruct? = null
        GetRateProtocol("r7").post(RuntimeEnvironment.getApplication(), object : BaseProtocol.ProtocolCallback<RateCommonStruct> {
            override fun onSuccess(data: RateCommonStruct?, fromCache: Boolean) {
                rate = data
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
        // This reads the request the protocol actually sent, so a wrong path or a missing rate_id
        // fails here rather than in the panel checks.
        val request = server.takeRequest("/go/vote/get_rate")
        assertEquals("/go/vote/get_rate", request.requestUrl!!.encodedPath())
        assertEquals("r7", JSONObject(request.body.readUtf8()).getString("rate_id"))
        Screens.await { rate != null }

        val panel = CommonRatePanelImpl(RuntimeEnvironment.getApplication())
        // rate!! holds because the wait above ends only once onSuccess has stored a value.
        panel.setRateData(0, rate!!)
        assertEquals(4f, panel.findViewById<RatingBar>(R.id.rate_panel_rating_bar).rating)
        assertEquals("已评分", panel.findViewById<TextView>(R.id.rate_panel_state).text.toString())
        // There is one row per distribute entry: two entries give two children.
        assertEquals(2, panel.findViewById<LinearLayout>(R.id.rate_panel_progress_container).childCount)
    }

    @Test
    fun panelRowsAndRefusedRating() {
        val panel = CommonRatePanelImpl(RuntimeEnvironment.getApplication())
        // The id set here is what the panel sends later as rate_id when the user rates.
        panel.setRateId("r8")
        // Rates are given out of order (3, 5, 4) with ratios 0.2, 0.5 and 0.256, so the row order
        // checked below shows the sort by rate, highest first.
        panel.setRateData(0, RateCommonStruct(rateId = "r8", maxRate = 5.0, distribute = listOf(
            Distribute(1, 3, 0.2), Distribute(5, 5, 0.5), Distribute(2, 4, 0.256))))
        // With no myRate the state shows the prompt text instead of the rated text.
        assertEquals("撰写评分", panel.findViewById<TextView>(R.id.rate_panel_state).text.toString())
        val rows = panel.findViewById<LinearLayout>(R.id.rate_panel_progress_container)
        val stars = listOf(R.id.score_progress_star_1, R.id.score_progress_star_2, R.id.score_progress_star_3,
            R.id.score_progress_star_4, R.id.score_progress_star_5)
        // Each row counts how many of its five star icons are visible, so rates 5, 4 and 3 give 5,
        // 4, 3.
        assertEquals(listOf(5, 4, 3), (0 until rows.childCount).map { row ->
            stars.count { rows.getChildAt(row).findViewById<View>(it).visibility == View.VISIBLE }
        })
        // The ratios show as percents with two decimals: 0.256 becomes 25.60% and 0.2 becomes
        // 20.00%.
        assertEquals(listOf("50.00%", "25.60%", "20.00%"), (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.score_progress_text).text.toString()
        })
        // Row 1 is rate 4 with ratio 0.256; its bar holds 25, so 25.6 is cut down rather than
        // rounded.
        assertEquals(25, rows.getChildAt(1).findViewById<ProgressBar>(R.id.score_progress).progress)

        val bar = panel.findViewById<RatingBar>(R.id.rate_panel_rating_bar)
        panel.setPreCheckListener { false }
        // The listener is called directly with fromUser true; with the refusing pre-check the bar
        // goes back to 0 and no reply was queued for it.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 2f, true)
        assertEquals(0f, bar.rating)
        panel.setPreCheckListener { true }
        // The reply is queued before the accepted rating, so the takeRequest below reads the
        // submit request itself.
        server.enqueue("""{"result":0,"data":{"rate_id":"r8","my_rate":3}}""")
        bar.onRatingBarChangeListener.onRatingChanged(bar, 3f, true)
        val sent = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("r8", sent.getString("rate_id"))
        // The rating of 3f is sent as the number 3.0 together with the id set earlier.
        assertEquals(3.0, sent.getDouble("rate"), 0.0)

        // Rendering again with myRate and no distribute list empties the row container, so rows
        // from the earlier render do not linger.
        panel.setRateData(0, RateCommonStruct(rateId = "r8", myRate = 3.0))
        assertEquals(0, rows.childCount)
        assertEquals("已评分", panel.findViewById<TextView>(R.id.rate_panel_state).text.toString())
    }
}
