package com.tencent.sns.mval

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.game_role.RoleInfo
import com.tencent.qtl.sns.R
import com.tencent.share.ui.WGXShareDialog
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's mine page (valpage://valorant_mine, registered by LolRouteModule at the start) asks
 * the backend for the user's card and shows the user the backend answers, and the backend's message when the
 * card has no tabs; its share button makes the card's share image (the name and figures laid out inside the card, over its
 * background) and reports the share task, and the sheet's
 * save operation adds the image to the album (the test host's media store takes the entry, not its bytes); its
 * notice and setting buttons open the spray wall and the settings.
 * A header the card's config names is the page of its link, the config's data filled into the link.
 * In the CodeV zone the user's own page shows the privacy tip, whose tap opens the privacy settings.
 */
@RunWith(RobolectricTestRunner::class)
class ValMinePageTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun tearDown() {
        AppContext.setSession("", null, 0, 0, 0)
        MainRoleManager.getInstance().clear()
    }

    @Test
    fun minePageShowsTheUserOfTheBackend() {
        server.answerByPath(mapOf(
            "/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"scene":"s42","tab_empty_msg":"No records yet","tab":{"tabs":[]}}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u42","name":"Sage"}}]}"""))
        AppContext.setSession("u42", null, 0, 2, 0)
        val page = openMinePage()

        val card = JSONObject(server.takeRequest("/go/mine/card/val_card").body.readUtf8())
        assertEquals("u42", card.getString("uuid"))
        assertEquals("val", card.getString("game_zone"))

        Screens.awaitText(page.requireView(), "Sage")
        assertTrue(Screens.texts(page.requireView()).contains("Sage"))
        // the user's profile may answer before the card: wait for the card's empty message too
        Screens.awaitText(page.requireView(), "No records yet")
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.ll_empty_no_scroll).visibility)
        assertTrue(Screens.texts(page.requireView()).contains("No records yet"))
    }

    /** A card that failed to load is asked again by a pull of the page, and the card the backend answers then shows. */
    @Test
    fun pullAfterAFailedCardShowsTheCard() {
        server.answerByPath(mapOf("/go/mine/card/val_card" to """{"result":1,"msg":"card busy"}"""))
        AppContext.setSession("u42", null, 0, 2, 0)
        val view = openMinePage().requireView()
        server.takeRequest("/go/mine/card/val_card")
        server.answerByPath(mapOf("/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"tab_empty_msg":"No records yet","tab":{"tabs":[]}}}"""))

        val layout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        (ReflectionHelpers.getField<OnRefreshListener>(layout, "mRefreshListener")).onRefresh(layout)
        server.takeRequest("/go/mine/card/val_card")
        Screens.awaitText(view, "No records yet")
        assertTrue(view.findViewById<View>(R.id.ll_empty_no_scroll).isShown)
    }

    /** A link naming a second tab (tab_data secondTabKey) opens the page on it; a later pull keeps the tab the user turned to. */
    @Test
    fun pullAfterALinkedTabKeepsTheUsersTab() {
        server.answerByPath(mapOf("/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"tab":{"tabs":[{"title":"Card","key":"card","uri":"valpage://none_card"},""" +
            """{"title":"Times","key":"time","uri":"valpage://none_time?bundle=ValorantTimeList"}]}}}"""))
        AppContext.setSession("u42", null, 0, 2, 0)
        val page = openMinePage(tabData = "valpage://valorant_mine?secondTabKey=ValorantTimeList")
        val pager = page.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager)
        Screens.await { pager.adapter?.count == 2 }
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
        server.takeRequest("/go/mine/card/val_card")

        pager.currentItem = 0
        val layout = page.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        (ReflectionHelpers.getField<OnRefreshListener>(layout, "mRefreshListener")).onRefresh(layout)
        server.takeRequest("/go/mine/card/val_card")
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun shareMakesTheCardImage() {
        server.answerByPath(mapOf(
            "/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"scene":"s43","card":{"name":"Jett#43",
                "left_data":{"list":[{"content":"1.25","title":"KD"},{"content":"42h","title":"Time"},{"content":"71%","title":"KAST"}]},
                "right_data":{"list":[{"content":"55%","title":"Win"},{"content":"38%","title":"Best"},{"content":"12%","title":"Rate"}]}},"tab_empty_msg":"Card s43","tab":{"tabs":[]}}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u43","name":"Jett"}}]}"""))
        AppContext.setSession("u43", null, 0, 2, 0)
        MainRoleManager.getInstance().putRoleInfo("u43", RoleInfo("Jett", 1, 1))
        val page = openMinePage()
        server.takeRequest("/go/mine/card/val_card")
        Screens.awaitText(page.requireView(), "Jett")
        Screens.awaitText(page.requireView(), "Card s43") // the card's answer races the profile's

        val share = page.requireView().findViewById<View>(R.id.right_menu_share)
        assertEquals(View.VISIBLE, share.visibility)
        var card: View? = null // the card the share inflates, through the activity's inflater
        val inflater = LayoutInflater.from(page.requireActivity())
        ReflectionHelpers.setField(page.requireActivity(), "mInflater", object : LayoutInflater(inflater, page.requireActivity()) {
            override fun cloneInContext(newContext: Context) = inflater.cloneInContext(newContext)
            override fun inflate(resource: Int, root: ViewGroup?): View = inflater.inflate(resource, root).also { if (resource == R.layout.layout_val_share_my_role_data) card = it }
        })
        share.performClick()
        fun drawn(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { drawn(g.getChildAt(it)) } } ?: emptyList())
        fun shown(v: View): Boolean = v.visibility == View.VISIBLE && (v === card || shown(v.parent as View))
        fun rect(v: View): Rect = if (v === card) Rect(0, 0, v.width, v.height) else rect(v.parent as View).let { Rect(it.left + v.left, it.top + v.top, it.left + v.right, it.top + v.bottom) }
        val views = drawn(card!!)
        for (text in listOf("Jett#43", "1.25", "71%", "55%", "12%")) {
            val value = views.first { it is TextView && it.text == text }
            assertTrue(text, shown(value) && !rect(value).isEmpty && rect(card!!).contains(rect(value)))
            assertTrue(text, views.drop(views.indexOf(value) + 1).none { shown(it) && Rect.intersects(rect(it), rect(value)) && (it.background != null || (it as? ImageView)?.drawable != null) })
        }
        assertEquals("sharevalcard", JSONObject(server.takeRequest("/go/agame/benefits/mval_pass_task_report").body.readUtf8()).getString("task_id"))
        Screens.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); ShadowDialog.getLatestDialog() is WGXShareDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog() is WGXShareDialog)

        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.tencent.oneshare.R.id.ll_share_operations).getChildAt(0).performClick()
        val saved = shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements.last()
        assertEquals("image/jpeg", saved.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }

    @Test
    fun noticeAndSettingButtonsOpenTheirPages() {
        server.answerByPath(mapOf("/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"scene":"s44","tab":{"tabs":[]}}}"""))
        AppContext.setSession("u44", null, 0, 2, 0)
        val page = openMinePage()
        server.takeRequest("/go/mine/card/val_card")
        val app = RuntimeEnvironment.getApplication()

        page.requireView().findViewById<View>(R.id.right_menu_notice).performClick()
        assertTrue(shadowOf(app).nextStartedActivity.toUri(Intent.URI_INTENT_SCHEME).contains("PaintedWall"))
        page.requireView().findViewById<View>(R.id.right_menu_setting).performClick()
        assertEquals("valpage://setting", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun cardHeaderIsThePageOfItsLinkWithItsData() {
        server.answerByPath(mapOf("/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"scene":"s45","tab":{"tabs":[],
            "main_header":{"list":[{"scheme_url":"valpage://friend_community?scene=${'$'}JSON_DATA${'$'}","data":"s_head"}]}}}}"""))
        AppContext.setSession("u45", null, 0, 2, 0)
        openMinePage()
        assertEquals("s_head", JSONObject(server.takeRequest("/go/relation/friend/list").body.readUtf8()).getString("scene"))
    }

    @Test
    fun codevOwnPageShowsThePrivacyTipWhoseTapOpensPrivacySettings() {
        server.answerByPath(mapOf(
            "/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"scene":"s44","tab":{"tabs":[]}}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u44","name":"Sova"}}]}"""))
        AppContext.setSession("u44", null, 0, 2, 0)
        // the tip waits for the header: on a later visit the user is known before the card answers
        Screens.awaitText(openMinePage("codev").requireView(), "Sova")
        openMinePage("codev")

        Screens.await { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val tip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        Screens.tap(tip.contentView.findViewById(R.id.rl_bg))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.tencent.qtl.setting.PrivacySettingActivity", started.component!!.className)
        assertTrue(!tip.isShowing)
    }

    private fun openMinePage(zone: String = "val", tabData: String = ""): ValMineFragment {
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", Uri.parse("valpage://valorant_mine")
            .buildUpon().appendQueryParameter("game_zone", zone).apply { if (tabData.isNotEmpty()) appendQueryParameter("tab_data", tabData) }.build().toString()).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return activity.contentFragment as ValMineFragment
    }
}
