package com.tencent.lol.community.club

import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.community.club.view.ClubHomeActivity
import com.tencent.lol.community.club.view.ClubHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The club page, opened by its scheme, shows the club the link names, with its summary and tabs from the backend. */
@RunWith(RobolectricTestRunner::class)
class ClubHomeTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun clubPageShowsTheNamedClubsSummaryAndTabs() {
        // Every request of the page (switches, head list, report info) gets the head list.
        repeat(4) {
            server.enqueue("{\"result\":0,\"array_titles\":[{\"id\":\"data\",\"title\":\"Data\"},{\"id\":\"dynamic\",\"title\":\"News\"}]," +
                "\"data\":[{\"id\":\"c1\",\"time_content\":\"Since 2011\"},{\"id\":\"c2\",\"time_content\":\"Since 2019\",\"topic_acct_uuid\":\"u2\"}]}")
        }
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://club_page?id=c2"))
        val activity = Robolectric.buildActivity(ClubHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/club/get_head_list")
        assertTrue(request.body.readUtf8().contains("\"club_id\":\"c2\""))
        val page = activity.contentFragment as ClubHomeFragment
        Screens.awaitText(page.requireView(), "Since 2019")
        val pager = page.requireView().findViewById<ViewPager>(R.id.club_pager)
        assertEquals(listOf("Data", "News"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
    }
}
