package com.tencent.zone.main

import androidx.viewpager.widget.ViewPager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mall tab of the main screen, opened by its route, shows the shop channel's tabs from the backend. */
@RunWith(RobolectricTestRunner::class)
class ZoneMallHomeFragmentTest {
    @get:Rule
    val server = BackendRule()

    private val tabs = "{\"code\":0,\"defaultTabId\":\"coupon\",\"data\":[" +
        "{\"id\":\"2\",\"key\":\"nourl\",\"name\":\"Hidden\"}," +
        "{\"id\":\"1\",\"key\":\"goods\",\"name\":\"Goods\",\"url\":\"valpage://goods_list\"}," +
        "{\"id\":\"3\",\"key\":\"coupon\",\"name\":\"Coupons\",\"url\":\"valpage://coupon_list\"}]}"

    private fun openMall(page: String): ViewPager {
        val activity = Screens.openInContainer(page)
        val pager = (activity.contentFragment as ZoneMallHomeFragment).requireView().findViewById<ViewPager>(R.id.pager)
        Screens.await { pager.adapter?.count ?: 0 > 0 }
        return pager
    }

    @Test
    fun mallRouteShowsTheShopChannelTabs() {
        server.answerByPath(mapOf("/go/zone/v3/channel" to tabs))
        val pager = openMall("valpage://mobile_store_main")

        val request = server.takeRequest("/go/zone/v3/channel")
        assertEquals("/go/zone/v3/channel", request.requestUrl!!.encodedPath())
        assertEquals("shop", request.requestUrl!!.queryParameter("zone"))
        // the tab without a url is left out (and doesn't shift the others); the server's default tab is shown first
        assertEquals(2, pager.adapter!!.count)
        assertEquals("Goods", pager.adapter!!.getPageTitle(0).toString())
        assertEquals("Coupons", pager.adapter!!.getPageTitle(1).toString())
        assertEquals(1, pager.currentItem)
    }

    /** NewZoneDataSource: the link's default_tab wins over the server's; a failed load shows the tabs last received. */
    @Test
    fun linksTabWinsAndAFailedLoadShowsTheLastTabs() {
        server.enqueue(tabs)
        assertEquals(0, openMall("valpage://mobile_store_main?default_tab=goods").currentItem)

        server.enqueueError(500)
        val pager = openMall("valpage://mobile_store_main?default_tab=coupon")
        assertEquals("Coupons", pager.adapter!!.getPageTitle(pager.currentItem).toString())
    }
}
