package com.tencent.sns.mval

import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.tencent.container.mvvm.AppViewModelScope
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.dialog.ValBattleEvaluateFragment
import com.tencent.zone.main.val_zone.GameZoneHolder
import com.tencent.mlol.zonemain.GameZone
import com.tencent.switches.protocol.UserSwitch
import com.tencent.switches.viewmodel.UserSwitchViewModel
import com.mimero.plaster.util.ViewIdUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The signed-in user's mine page with its card tab (a dynamic layout that the page's card binder binds): a tap on
 * the user's certification opens the VIP cert dialog (its close button closes it); once the card is bound, the grade of the user's last match
 * pops up when the backend has a new one (its close button closes it); new sprays show as a tip that opens the spray wall, or only as a red point when the user turned the
 * bubble alert switch off; a tap on the card copies its name, and the card shows the user's fans count. On a visited page, cancelling the online reminder clears it.
 */
@RunWith(RobolectricTestRunner::class)
class MineCardTest {
    @get:Rule
    val server = BackendRule()
    private lateinit var controller: ActivityController<FragmentUriActivity>

    @After
    fun tearDown() {
        AppContext.setSession("", null, 0, 0, 0)
    }

    @Test
    fun certTapOpensTheCertDialog() {
        val page = openCardPage("vip11", """{"has_role":0}""", ""","cert_img":"https://pic.example/cert.png"""")
        ViewIdUtils.findViewById(page.view, "val_card_cert_dialog").performClick()
        val dialog = ShadowDialog.getLatestDialog() as ValVipDialog
        // its close button closes it at a tap
        ShadowLooper.idleMainLooper()
        Screens.layOut(dialog.window!!.decorView)
        Screens.tap(dialog.findViewById(R.id.close))
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun newMatchGradePopsUp() {
        val page = openWithNewGrade("10")
        assertEquals("s10", JSONObject(server.takeRequest("/go/agame/career/score/update").body.readUtf8()).getString("scene"))
        Screens.await { page.childFragmentManager.findFragmentByTag("ValBattleEvaluateFragment") != null }
        val popup = page.childFragmentManager.findFragmentByTag("ValBattleEvaluateFragment") as DialogFragment
        assertTrue(popup.dialog!!.isShowing)
        // its close button appears once the animation has started; a tap closes the popup
        val dialog = popup.dialog!!
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        popup.requireView().findViewById<View>(R.id.iv_close).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(!dialog.isShowing)
    }

    /** A turn while the grade popup shows rebuilds the page (the popup rebuilt without its animation closes), as before the turn. */
    @Test
    fun turnWhileTheGradePopupShows() {
        val page = openWithNewGrade("17")
        Screens.await { page.childFragmentManager.findFragmentByTag("ValBattleEvaluateFragment") != null }

        controller.recreate()
        val rebuilt = controller.get().contentFragment as ValMineFragment
        Screens.awaitText(rebuilt.requireView(), "Viper")
        Screens.await { !ValBattleEvaluateFragment.sOnQuery }
    }

    @Test
    fun newSpraysShowOnlyARedPointWithTheBubbleAlertOff() {
        val page = openWithNewSprays("12", bubbleAlert = 1)

        val redPoint = page.requireView().findViewById<View>(R.id.iv_red_point)
        Screens.await { redPoint.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, redPoint.visibility)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.tv_notice_tip).visibility)
        // The page's grade check (shared by all pages) must end before the next page asks.
        Screens.await { !ValBattleEvaluateFragment.sOnQuery }
    }

    @Test
    fun sprayTipTapOpensTheSprayWall() {
        val page = openWithNewSprays("16", bubbleAlert = 0)
        Screens.awaitText(page.requireView(), "16 new sprays")
        page.requireView().findViewById<View>(R.id.tv_notice_tip).performClick()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString!!.contains("PaintedWall"))
        Screens.await { !ValBattleEvaluateFragment.sOnQuery }
    }

    @Test
    fun cancelledReminderClearsTheSubscription() {
        val page = openCardPage("sub13", """{"has_role":1,"role_info":{"my_scene":"m13","friend_scene":"f13"}}""", "",
            "/go/relation/subscribe/del" to """{"result":0,"data":"ok"}""", visited = "host13")
        val relation = ValMineFragment.getFollowViewModel(page)!!
        relation.setSubscribed(true)
        ViewIdUtils.findViewById(page.view, "val_head_subscribe").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.tencent.qt.qtl.R.id.action_positive).performClick()
        server.takeRequest("/go/relation/subscribe/del")
        Screens.await { relation.getRelation().value?.isSubscribed() == false }
        assertEquals(false, relation.getRelation().value!!.isSubscribed())
    }

    @Test
    fun cardTapCopiesTheCardName() {
        val page = openCardPage("copy14", """{"has_role":0,"card":{"name":"Viper#0001"}}""", "")
        ViewIdUtils.findViewById(page.view, "val_card_share_container").performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("Viper#0001", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun cardShowsTheUsersFansCount() {
        val page = openCardPage("fans15", """{"has_role":0}""", "", "/go/relation/user/stat" to """{"result":0,"data":{"fans_num":12,"attention_num":3}}""")
        Screens.awaitText(page.requireView(), "12")
        assertTrue(Screens.texts(page.requireView()).contains("12"))
    }

    /** The page with a new grade (S) of the user's last match, come back to: the check runs whenever the page shows with its card bound. */
    private fun openWithNewGrade(n: String): ValMineFragment {
        // the zone and the popup's query flags are process-wide: an earlier class may have left the CodeV zone
        GameZoneHolder::class.java.getDeclaredField("currentGameZone").apply { isAccessible = true }.set(null, GameZone.AGame)
        ValBattleEvaluateFragment.sOnQuery = false
        ValBattleEvaluateFragment.sOnShow = false
        val page = openCardPage("grade$n", """{"has_role":1,"scene":"s$n"}""", "",
            "/go/agame/career/score/update" to """{"result":0,"data":{"is_update":true,"score_level":"S"}}""")
        controller.pause().resume()
        return page
    }

    /** The page with new sprays, after the user's bubble alert switch (0 on, 1 off) was loaded. */
    private fun openWithNewSprays(n: String, bubbleAlert: Int): ValMineFragment {
        val page = openCardPage("spray$n", """{"has_role":1,"scene":"s$n"}""", "",
            "/go/mine/capsule/get_newest" to """{"result":0,"data":{"new_num":2,"tip":"$n new sprays"}}""",
            "/go/user_switch/get" to """{"result":0,"data":{"val_switch_person_bubble_alert":$bubbleAlert}}""")
        val switches = ViewModelProvider(AppViewModelScope.getOwner()).get(UserSwitchViewModel::class.java)
        switches.refresh()
        Screens.await { switches.getSwitchLiveData(UserSwitch.VAL_SWITCH_PERSON_BUBBLE_ALERT.key).value == bubbleAlert }
        controller.pause().resume()
        return page
    }

    /** The page opened as the app does, after the card layout was downloaded, until its card tab is bound. */
    private fun openCardPage(uuid: String, card: String, userExtra: String, vararg answers: Pair<String, String>, visited: String? = null): ValMineFragment {
        val cardData = JSONObject(card).put("tab", JSONObject("""{"tabs":[
            {"title":"Card","key":"card","uri":"valpage://dynamic_page?layout=card_$uuid"}]}"""))
        server.answerByPath(mapOf(
            "/go/app_update/dynamic_ui_package" to """{"code":0,"data":{"layouts":[{"layout":"card_$uuid","version":1,
                "downloadUrl":"${AppConfig2.baseUrl}/layouts/card_$uuid.xml"}]}}""",
            "/layouts/card_$uuid.xml" to """<FrameBox layout_width="match_parent"><Text id="val_card_cert_dialog" text="cert"/><Text id="val_head_subscribe" text="remind"/><Text id="val_card_share_container" text="card"/><Text text="${'$'}{initParam.fans_des}"/></FrameBox>""",
            "/go/mine/card/val_card" to """{"result":0,"data":$cardData}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"${visited ?: uuid}","name":"Viper"$userExtra}}]}""",
            *answers))
        LayoutLoader.checkUpdate()
        Screens.await { LayoutLoader.readLayout("card_$uuid") != null }

        AppContext.setSession(uuid, null, 0, 2, 0)
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://valorant_mine?game_zone=val" + (visited?.let { "&uuid=$it" } ?: "")).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        controller = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        val page = activity.contentFragment as ValMineFragment
        Screens.awaitText(page.requireView(), "Viper")
        Screens.await {
            Screens.layOut(activity.window.decorView)
            ViewIdUtils.findViewById(page.view, "val_card_cert_dialog") != null
        }
        return page
    }
}
