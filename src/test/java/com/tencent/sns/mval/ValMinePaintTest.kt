package com.tencent.sns.mval

import android.net.Uri
import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.qtl.sns.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Another user's mine page carries the visitor's actions and the paint panel: a visitor with no main game role
 * has no spray paint to greet with, and the panel tells so; its search and close marks show their images; its search takes the place of the paint pan until cancelled;
 * a paint picked from the search results is sent to the visited user;
 * the comment action opens the page's comment tab.
 */
@RunWith(RobolectricTestRunner::class)
class ValMinePaintTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun paintGreetingWithoutRoleTellsNoPaint() {
        val page = openVisitedPage()
        page.requireView().findViewById<View>(R.id.sns8_action_paint).performClick()
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("暂无可用喷漆"))
    }

    /** The panel's search icon swaps the paint pan for the search bar and its results; cancel swaps them back. */
    @Test
    fun paintSearchTakesThePlaceOfThePanUntilCancelled() {
        val panel = openVisitedPage().childFragmentManager.fragments.filterIsInstance<ValPaintFragment>().single().requireView()
        val searchBar = panel.findViewById<View>(R.id.searchBar)
        val pan = panel.findViewById<View>(R.id.frame_pan)
        // shown within the panel (the panel itself opens only on the paint action)
        val shown = { v: View -> generateSequence(v) { it.parent as? View }.takeWhile { it !== panel }.all { it.visibility == View.VISIBLE } }
        assertTrue(shown(pan) && !shown(searchBar))
        // the search and close marks show their images
        assertTrue(listOf(R.id.iv_search, R.id.iv_close).all { (panel.findViewById<View>(it) as? android.widget.ImageView)?.drawable != null })
        panel.findViewById<View>(R.id.iv_search).performClick()
        assertTrue(shown(searchBar) && !shown(pan))
        panel.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(shown(pan) && !shown(searchBar))
    }

    @Test
    fun searchedPaintIsSentToTheVisitedUser() {
        com.tencent.container.app.AppContext.setSession("v50", null, 0, 2, 0)
        com.tencent.qt.qtl.MainRoleManager.getInstance().putRoleInfo("v50", com.tencent.qt.qtl.game_role.RoleInfo("Neon", 1, 1).apply { scene = "sc50" })
        try {
            val paint = """{"result":0,"data":[{"id":"pt5","name":"Heart","image":""}]}"""
            val panel = openVisitedPage(search = paint).childFragmentManager.fragments.filterIsInstance<ValPaintFragment>().single().requireView()
            panel.findViewById<View>(R.id.iv_search).performClick()
            val results = panel.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
            Screens.awaitText(results, "Heart")
            results.findViewById<View>(R.id.tv_send).performClick()

            val sent = server.takeRequest("/go/mine/painting/send").body.readUtf8()
            assertTrue(sent, sent.contains("pt5") && sent.contains("paint12"))
        } finally {
            com.tencent.container.app.AppContext.setSession("", null, 0, 0, 0)
            com.tencent.qt.qtl.MainRoleManager.getInstance().clear()
        }
    }

    @Test
    fun commentActionOpensTheCommentTab() {
        val page = openVisitedPage("""[{"title":"Card","key":"card","uri":"valpage://none_card"},{"title":"Comments","key":"comment","uri":"valpage://none_comment"}]""")
        // the tabs come with the card's answer, which may arrive after the user's name
        Screens.await { page.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).adapter?.count == 2 }
        page.requireView().findViewById<View>(R.id.sns8_action_comment).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, page.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager).currentItem)
    }

    private fun openVisitedPage(tabs: String = "[]", search: String = """{"result":0,"data":[]}"""): ValMineFragment {
        server.answerByPath(mapOf(
            "/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"scene":"s12","role_info":{"is_ban":0},"tab":{"tabs":$tabs}}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"paint12","name":"Raze"}}]}""",
            "/go/mine/painting/search" to search))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://valorant_mine?uuid=paint12&game_zone=val").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = activity.contentFragment as ValMineFragment
        Screens.awaitText(page.requireView(), "Raze")
        ShadowLooper.idleMainLooper()
        return page
    }
}
