package com.tencent.mval

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.zone.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://received_gift opens the received-gift popup with one page and one dot per gift. */
@RunWith(RobolectricTestRunner::class)
class ReceivedGiftRouteTest {
    @Test
    fun receivedGiftsShowAsPages() {
        val app = RuntimeEnvironment.getApplication()
        val gifts = """[{"gift_id":"g1","gift_name":"Spray","quality":1,"server_ts":0,"expire_ts":0,"is_package":0},
            {"gift_id":"g2","gift_name":"Card","quality":2,"server_ts":0,"expire_ts":0,"is_package":0}]"""
        val uri = Uri.parse("valpage://received_gift").buildUpon().appendQueryParameter("dataList", gifts).build()

        assertTrue(ActivityRouteManager.getInstance().jump(app, uri.toString()))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ValReceivedGiftActivity::class.java.name,
            app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        val popup = Robolectric.buildActivity(ValReceivedGiftActivity::class.java, started).setup().get()

        assertEquals(2, popup.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
        val dots = popup.findViewById<LinearLayout>(R.id.pager_indicator)
        assertEquals(View.VISIBLE, dots.visibility)
        assertEquals(2, dots.childCount)
    }
}
