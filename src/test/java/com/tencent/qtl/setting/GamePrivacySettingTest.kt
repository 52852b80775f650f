package com.tencent.qtl.setting

import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.mvvm.AppViewModelScope
import com.tencent.qt.qtl.account.AccountHelper
import com.tencent.switches.protocol.UserSwitch
import com.tencent.switches.viewmodel.UserSwitchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A game entry of the privacy page opens that game privacy page, whose switch the backend gets when it is tapped. */
@RunWith(RobolectricTestRunner::class)
class GamePrivacySettingTest {
    @get:Rule
    val server = BackendRule()

    private fun openFromPrivacyPage(entry: Int): GamePrivacySettingActivity {
        val app = RuntimeEnvironment.getApplication()
        AbsPrivacySettingActivity.launch(app)
        val privacy = Robolectric.buildActivity(PrivacySettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        privacy.findViewById<View>(entry).performClick()
        return Robolectric.buildActivity(GamePrivacySettingActivity::class.java, shadowOf(privacy).nextStartedActivity).setup().get()
    }

    @Test
    fun assetEntryOpensItsSwitchAndTheBackendGetsIt() {
        val page = openFromPrivacyPage(R.id.entry_show_my_val_asset)

        assertEquals("游戏资产", page.title.toString())
        val row = page.findViewById<SettingItemView>(R.id.switch_game_privacy_agame)
        assertEquals("公开我的游戏资产", row.title)
        row.findViewById<View>(R.id.checkbox).performClick()
        val body = server.takeRequest("/go/user_switch/set").body.readUtf8()
        assertTrue(body, body.contains(UserSwitch.VAL_SWITCH_SHOW_MY_GAME_ASSET.key))
    }

    /** The val data page shows the mobile game's row with a switch of its own, whose tap the backend gets too. */
    @Test
    fun valDataPageSendsTheMobileGameSwitch() {
        val page = openFromPrivacyPage(R.id.entry_show_val_data)
        val row = page.findViewById<SettingItemView>(R.id.switch_game_privacy_codev)
        assertEquals(View.VISIBLE, row.visibility)
        row.findViewById<View>(R.id.checkbox).performClick()
        val body = server.takeRequest("/go/user_switch/set").body.readUtf8()
        assertTrue(body, body.contains(UserSwitch.VAL_SWITCH_SHOW_CODEV_WA_DATA.key))
    }

    /** A tap the backend answers with a body that is not JSON keeps the switch's new state, as the page's failure path implies. */
    @Test
    fun aSwitchWhoseAnswerIsNotJsonKeepsItsNewState() {
        server.answerByPath(mapOf("/go/user_switch/set" to "<html>busy</html>"))
        server.requestsOnOneThread()
        val page = openFromPrivacyPage(R.id.entry_show_my_val_asset)
        val box = page.findViewById<SettingItemView>(R.id.switch_game_privacy_agame).findViewById<CompoundButton>(R.id.checkbox)
        val before = box.isChecked
        box.performClick()
        server.finishRequests()
        assertEquals(!before, box.isChecked)
    }

    /** A switch value loaded from the backend (0 on, 1 off) shows on the open page's row. */
    @Test
    fun loadedSwitchShowsOnItsRow() {
        val page = openFromPrivacyPage(R.id.entry_show_my_val_asset)
        val box = page.findViewById<SettingItemView>(R.id.switch_game_privacy_agame).findViewById<CompoundButton>(R.id.checkbox)
        val wasOn = box.isChecked
        server.answerByPath(mapOf("/go/user_switch/get" to """{"result":0,"data":{"val_switch_show_my_game_asset":${if (wasOn) 1 else 0}}}"""))
        ViewModelProvider(AppViewModelScope.getOwner()).get(UserSwitchViewModel::class.java).refresh()
        Screens.await { box.isChecked != wasOn }
        assertEquals(!wasOn, box.isChecked)
    }

    /** A user who signs in after another signed out does not see the other's switch while the own ones fail to load. */
    @Test
    fun nextUserDoesNotSeeTheSignedOutUsersSwitch() {
        server.answerByPath(mapOf("/go/user_switch/get" to """{"result":0,"data":{"val_switch_show_my_game_asset":0}}"""))
        AppContext.setSession("uA", null, 0, 2, 0)
        val box = { p: GamePrivacySettingActivity -> p.findViewById<SettingItemView>(R.id.switch_game_privacy_agame).findViewById<CompoundButton>(R.id.checkbox) }
        val first = openFromPrivacyPage(R.id.entry_show_my_val_asset)
        Screens.await { box(first).isChecked }
        AccountHelper.logout(null)
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/user_switch/get" to "<html>busy</html>"))
        AppContext.setSession("uB", null, 0, 2, 0)
        val page = openFromPrivacyPage(R.id.entry_show_my_val_asset)
        server.finishRequests()
        ShadowLooper.idleMainLooper()
        AppContext.setSession("", null, 0, 0, 0)
        assertEquals(false, box(page).isChecked)
    }
}
