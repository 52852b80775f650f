package com.tencent.zone.main

import android.net.Uri
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.page.activity.FragmentUriActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The mall tab of the main screen, opened by its route, shows the shop channel's tabs from the backend. */
@RunWith(RobolectricTestRunner::class)
class ZoneMallHomeFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun mallRouteShowsTheShopChannelTabs() {
        server.enqueue("{\"code\":0,\"defaultTabId\":\"coupon\",\"data\":[" +
            "{\"id\":\"1\",\"key\":\"goods\",\"name\":\"Goods\",\"url\":\"valpage://goods_list\"}," +
            "{\"id\":\"3\",\"key\":\"coupon\",\"name\":\"Coupons\",\"url\":\"valpage://coupon_list\"}," +
            "{\"id\":\"2\",\"key\":\"nourl\",\"name\":\"Hidden\"}]}")
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://mobile_store_main").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest()
        assertEquals("/go/zone/v3/channel", request.requestUrl!!.encodedPath())
        assertEquals("shop", request.requestUrl!!.queryParameter("zone"))

        val page = activity.contentFragment as ZoneMallHomeFragment
        val pager = page.requireView().findViewById<ViewPager>(R.id.pager)
        val end = System.currentTimeMillis() + 10_000
        while (pager.adapter?.count ?: 0 == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // the tab without a url is left out; the server's default tab is shown first
        assertEquals(2, pager.adapter!!.count)
        assertEquals("Goods", pager.adapter!!.getPageTitle(0).toString())
        assertEquals("Coupons", pager.adapter!!.getPageTitle(1).toString())
        assertEquals(1, pager.currentItem)
    }
}
