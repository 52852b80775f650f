package com.tencent.lol.community.club

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.cache.store.CacheManager
import com.tencent.lol.community.club.view.ClubHomeActivity
import com.tencent.lol.community.club.view.ClubHomeFragment
import com.tencent.lol.community.club.view.ClubRNFragment
import com.tencent.qt.module_information.view.UgcFeedsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The club page, opened by its scheme, shows the club the link names, with its summary and tabs from the backend
 * (the data tab is the club's RN page, its news tab the ugc feed list of its qtpage link);
 * the summary's da-bang icon asks for the club's ranking hit and shows it in the da-bang popup, whose upgrade opens the fans centre.
 */
@RunWith(RobolectricTestRunner::class)
class ClubHomeTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun clubPageShowsTheNamedClubsSummaryAndTabs() {
        val page = openClub()

        val request = server.takeRequest("/go/club/get_head_list")
        assertTrue(request.body.readUtf8().contains("\"club_id\":\"c2\""))
        val pager = page.requireView().findViewById<ViewPager>(R.id.club_pager)
        assertEquals(listOf("Data", "News"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertTrue((pager.adapter as FragmentStatePagerAdapter).getItem(0) is ClubRNFragment)
        assertTrue((pager.adapter as FragmentStatePagerAdapter).getItem(1) is UgcFeedsFragment)
    }

    @Test
    fun daBangIconShowsTheClubsRankingHit() {
        val page = openClub()
        // the page's other start requests (their number depends on what earlier tests left) pass by
        server.answerByPath(mapOf("/go/club/get_hit_entry" to "{\"result\":0,\"data\":{\"club_id\":\"c1\",\"club_score\":90,\"gap_to_last\":5,\"hit_times\":2}}"))

        page.requireView().findViewById<View>(R.id.da_bang).performClick()
        assertTrue(server.takeRequest("/go/club/get_hit_entry").body.readUtf8().contains("\"club_id\":\"c"))
        val app = RuntimeEnvironment.getApplication()
        Screens.await { shadowOf(app).latestPopupWindow != null }
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("距离上一名还差：5次打榜", popup.contentView.findViewById<TextView>(R.id.gap_to_last).text.toString())

        popup.contentView.findViewById<View>(R.id.dabang_upgrade).performClick()
        val opened = shadowOf(app).nextStartedActivity.toUri(0)
        assertTrue(opened, opened.contains("WGClubFansCenter") && opened.contains("c1"))
        assertFalse(popup.isShowing)
    }

    /** The all-clubs entrance of a page opened for one club opens the club list in single-club mode. */
    @Test
    fun allClubsEntranceOpensTheListForOneClub() {
        val page = openClub()
        page.requireView().findViewById<View>(R.id.all_club_entrance).performClick()
        val opened = Uri.decode(shadowOf(page.requireActivity()).nextStartedActivity.toUri(0))
        assertTrue(opened, opened.contains("WGAllClub") && opened.contains("isSingleClub=1"))
    }

    private fun openClub(): ClubHomeFragment {
        // The head list answers by path; the page's other requests (switches, report info) get an empty success.
        server.answerByPath(mapOf("/go/club/get_head_list" to "{\"result\":0,\"array_titles\":[{\"id\":\"data\",\"title\":\"Data\"},{\"id\":\"dynamic\",\"title\":\"News\"}]," +
                "\"data\":[{\"id\":\"c1\",\"time_content\":\"Since 2011\"},{\"id\":\"c2\",\"time_content\":\"Since 2019\",\"topic_acct_uuid\":\"u2\"}]}"))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://club_page?id=c2"))
        val activity = Robolectric.buildActivity(ClubHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = activity.contentFragment as ClubHomeFragment
        Screens.awaitText(page.requireView(), "Since 2019")
        return page
    }

    /** The summary's heat rank and fans rank open the club's lists while the backend's fans switch is on, else show the switch's tip. */
    @Test
    fun heatRankFollowsTheFansSwitch() {
        fun tapHeatRank(switch: String): ClubHomeFragment {
            server.answerByPath(mapOf("/go/zone/kv" to """{"clubAttentionFansSwitch":"$switch","tips":"Soon"}""",
                "/go/club/get_head_list" to """{"result":0,"array_titles":[],"data":[{"id":"c1","time_content":"Since 2011"},{"id":"c2","time_content":"Since 2019"}]}"""))
            val app = RuntimeEnvironment.getApplication()
            assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://club_page?id=c2"))
            val activity = Robolectric.buildActivity(ClubHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val page = activity.contentFragment as ClubHomeFragment
            Screens.awaitText(page.requireView(), "Since 2019")
            Screens.await { CacheManager.getInstance().get("clubAttentionFansSwitch", "") == switch }
            page.requireView().findViewById<View>(R.id.hot_rank).performClick()
            return page
        }
        tapHeatRank("0")
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Soon"))
        val page = tapHeatRank("1")
        val opened = shadowOf(page.requireActivity()).nextStartedActivity
        assertTrue(opened.toUri(0), opened.toUri(0).contains("WGClubHeatList"))
        // the fans rank follows the same switch
        page.requireView().findViewById<View>(R.id.fans_container).performClick()
        assertTrue(shadowOf(page.requireActivity()).nextStartedActivity.toUri(0).contains("WGFansHeatLis"))
    }

    /** A club that can be followed shows its fans and a follow button, which adds the club to the followed clubs and then reads Following, with one fan more. */
    @Test
    fun followButtonFollowsTheShownClub() {
        server.answerByPath(mapOf("/go/club/focus_club" to """{"result":0}""", "/go/club/get_head_list" to """{"result":0,"array_titles":[],
            "data":[{"id":"c4","time_content":"Since 2021","fans_num":7,"can_focus":1,"is_focus":0}]}"""))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://club_page?id=c4"))
        val page = Robolectric.buildActivity(ClubHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().contentFragment as ClubHomeFragment
        Screens.awaitText(page.requireView(), "7 fans")
        val follow = page.requireView().findViewById<TextView>(R.id.club_follow)
        assertEquals("Follow", follow.text.toString())
        follow.performClick()
        assertEquals("add_club_list=c4", server.takeRequest("/go/club/focus_club").body.readUtf8())
        Screens.awaitText(page.requireView(), "8 fans")
        assertEquals("Following", follow.text.toString())
    }

    /** The summary lists the club's top players; its "more" opens the club's full player list. */
    @Test
    fun morePlayersOpensTheClubsPlayerList() {
        server.answerByPath(mapOf("/go/club/get_head_list" to """{"result":0,"array_titles":[],"data":[{"id":"c3",
            "time_content":"Since 2020","top5_players":[{"id":"p1","name":"Faker"}]}]}"""))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://club_page?id=c3"))
        val page = Robolectric.buildActivity(ClubHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().contentFragment as ClubHomeFragment
        Screens.awaitText(page.requireView(), "Faker")
        page.requireView().findViewById<View>(R.id.more_player).performClick()
        val opened = Uri.decode(shadowOf(page.requireActivity()).nextStartedActivity.toUri(0))
        assertTrue(opened, opened.contains("WGAllPlayer") && opened.contains("c3"))
    }
}
