package com.tencent.mlol.friend.impl.list

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.friend.R
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup
import com.tencent.mlol.MlolManager
import com.tencent.friend.sns.SnSFriendFragment
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.account.AccountManager
import com.tencent.qt.qtl.account.activity.AccountManagerExActivity
import com.tencent.qt.qtl.game_role.RoleInfo
import com.tencent.wegamex.tabview.normaltab.ModeTabPagerAdapter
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
import org.robolectric.shadows.ShadowToast

/**
 * valpage://friend_game shows the game tabs with the role switch of the tab's game (switching tabs switches it); a role picked there reloads the game
 * friends, which a game tab (its game's icon before its name) lists as rows with their role names (a row's remind button subscribes to that friend and the row shows its subscribed mark; a refusal without a message shows the default failure text and leaves the button off).
 * Opened to share (isSearch=share), a row's send button sends to that friend once; a row's long-press menu subscribes and its avatar opens the friend's page.
 * A community friend's row opens the friend's profile. The community tab's sync tip opens the account page with its role management button.
 */
@RunWith(RobolectricTestRunner::class)
class FriendSubFragmentTest {
    @get:Rule
    val server = BackendRule()

    /**
     * Clears the roles a test put in, so that a later test's role switch never shows them.
     */
    @After
    fun forgetRole() = MainRoleManager.getInstance().clear()

    @Test
    fun communityTabOfTheFriendListShowsTheFriends() {
        // An empty game list leaves only the community side. The friend list adds cm_u1, whose
        // name comes from the profile query.
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[]}}""",
            "/go/relation/friend/list" to """{"result":0,"data":{"version":"1","addedUsers":[{"uuid":"cm_u1","ts":1}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"cm_u1","name":"Community Mate"}}]}"""))
        val activity = open("valpage://friend_list?tabKey=community")

        // The list request is taken first, so the wait for the name then covers the profile
        // answer.
        server.takeRequest("/go/relation/friend/list")
        Screens.awaitText(activity.window.decorView, "Community Mate")
        assertTrue(Screens.texts(activity.window.decorView).contains("Community Mate"))

        // a tap on the row opens the friend's profile
        generateSequence(activity.findViewById<View>(R.id.tv_friend_name)) { it.parent as? View }
            .first { it.parent is androidx.recyclerview.widget.RecyclerView }.performClick()
        // The clicked row is the ancestor of the name view that sits directly in the RecyclerView.
        // Its tap must start an intent naming cm_u1.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.toUri(android.content.Intent.URI_INTENT_SCHEME).contains("cm_u1"))
    }

    @Test
    fun pickedRoleReloadsTheGameFriends() {
        // The role id r1 is what the switch is expected to show for the lol game.
        MainRoleManager.getInstance().putRoleInfo("lol", RoleInfo("Role", 3, 0).apply { id = "r1" })
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[{"game_id":"lol","game_name":"LOL","scene":"s_lol","is_default":true}]}}"""))
        val activity = open("valpage://friend_game?game_id=lol")
        val root = activity.window.decorView

        server.takeRequest("/go/relation/friend/tab")
        Screens.awaitText(root, "r1")
        assertTrue(Screens.texts(activity.findViewById(R.id.friend_role_switch)).contains("r1"))
        // The first game friend list request carries the tab's scene s_lol.
        assertEquals("s_lol", JSONObject(server.takeRequest("/go/relation/game_friend/list").body.readUtf8()).getString("scene"))

        // Tapping the switch opens a dialog listing the game's roles, with r1 first.
        activity.findViewById<View>(R.id.friend_role_switch).performClick()
        val roles = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        assertEquals("r1", roles.adapter.getItem(0).toString())
        // The item click is given the row view the adapter builds. Idling the main looper then
        // runs whatever the pick posted.
        roles.performItemClick(roles.adapter.getView(0, null, roles), 0, 0)
        ShadowLooper.idleMainLooper()

        // Picking the role must send a second game friend list request, again with a scene.
        assertTrue(JSONObject(server.takeRequest("/go/relation/game_friend/list").body.readUtf8()).has("scene"))
    }

    @Test
    fun switchingToAnotherGameTabShowsThatGamesRole() {
        // Each game gets its own role, so the switch's text tells which tab is current.
        MainRoleManager.getInstance().putRoleInfo("lol", RoleInfo("Role", 3, 0).apply { id = "r1" })
        MainRoleManager.getInstance().putRoleInfo("tft", RoleInfo("Role", 3, 0).apply { id = "r2" })
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[
            {"game_id":"lol","game_name":"LOL","scene":"s_lol","is_default":true},{"game_id":"tft","game_name":"TFT","scene":"s_tft"}]}}"""))
        val activity = open("valpage://friend_game?game_id=lol")
        val switch = activity.findViewById<View>(R.id.friend_role_switch)
        Screens.awaitText(switch, "r1")

        // Setting the first ViewPager to page 1 moves to the tft tab, and the switch must follow
        // it to r2.
        allViews(activity.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first().currentItem = 1
        Screens.awaitText(switch, "r2")
        assertTrue(Screens.texts(switch).contains("r2"))
    }

    /** Opened for the game of a later tab, the page starts on that tab: the switch shows that game's role. */
    @Test
    fun gameIdOfALaterTabOpensOnThatTab() {
        MainRoleManager.getInstance().putRoleInfo("lol", RoleInfo("Role", 3, 0).apply { id = "r1" })
        MainRoleManager.getInstance().putRoleInfo("tft", RoleInfo("Role", 3, 0).apply { id = "r2" })
        // Neither tab is marked default here, so only game_id=tft in the uri can select the second
        // tab.
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[
            {"game_id":"lol","game_name":"LOL","scene":"s_lol"},{"game_id":"tft","game_name":"TFT","scene":"s_tft"}]}}"""))
        val switch = open("valpage://friend_game?game_id=tft").findViewById<View>(R.id.friend_role_switch)
        Screens.awaitText(switch, "r2")
        assertTrue(Screens.texts(switch).contains("r2"))
    }

    @Test
    fun friendRowShowsTheRoleAndItsRemindButtonSubscribes() {
        // The tab gives a game_icon, the friend list gives one friend gf_u1 with its own subscribe
        // scene fs_1, and the profile gives the role name shown in the row.
        server.answerByPath(mapOf(
            "/go/relation/friend/tab" to """{"result":0,"data":{"game":[{"game_id":"lol","game_name":"LOL","scene":"s_lol","is_default":true,
                "game_icon":"https://cdn.example/lol.png"}]}}""",
            "/go/relation/game_friend/list" to """{"result":0,"data":{"relation_list":[{"uuid":"gf_u1","scene":"fs_1"}],"next_baton":""}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"gf_u1","name":"Comm"},"gameInfoList":[{"roleName":"Ahri Main"}]}]}""",
            "/go/relation/subscribe/add" to """{"result":0,"data":"ok"}"""))
        val activity = open("valpage://friend_game?game_id=lol")
        val root = activity.window.decorView

        Screens.awaitText(root, "Ahri Main")
        assertTrue(Screens.texts(root).contains("Ahri Main"))
        // the game's tab shows the game's icon before its name, with the adapter's 24dp padding
        val tab = allViews(root).filterIsInstance<SimpleTabViewGroup>().first { it.titleView.text.toString() == "LOL" }
        assertEquals(View.VISIBLE, (tab.getChildAt(1) as ImageView).visibility)
        assertEquals(com.blankj.utilcode.util.SizeUtils.dp2px(24f), tab.paddingStart)
        val remind = activity.findViewById<TextView>(R.id.game_friend_opt_btn)
        remind.performClick()

        // The subscribe body carries the tab's scene s_lol as scene and the friend's fs_1 as
        // subscribeScene.
        val body = JSONObject(server.takeRequest("/go/relation/subscribe/add").body.readUtf8())
        assertEquals("s_lol", body.getString("scene"))
        assertEquals("fs_1", body.getString("subscribeScene"))
        // The button is expected to turn selected only after the answer arrives, so the test waits
        // for it.
        Screens.await { remind.isSelected }
        assertTrue(remind.isSelected)
        // the row's subscribed mark shows with it
        Screens.await { activity.findViewById<View>(R.id.game_friend_subscribe_iv).visibility == View.VISIBLE }
    }

    @Test
    fun refusedReminderWithoutAMessageShowsTheDefaultTextAndLeavesTheButtonOff() {
        // The subscribe answer is a bare result 7 with no msg, so the page must fall back to its
        // own failure text.
        server.answerByPath(mapOf(
            "/go/relation/friend/tab" to """{"result":0,"data":{"game":[{"game_id":"lol","game_name":"LOL","scene":"s_lol","is_default":true}]}}""",
            "/go/relation/game_friend/list" to """{"result":0,"data":{"relation_list":[{"uuid":"rf_u1","scene":"rf_1"}],"next_baton":""}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"rf_u1","name":"Comm"},"gameInfoList":[{"roleName":"Refused Role"}]}]}""",
            "/go/relation/subscribe/add" to """{"result":7}"""))
        val activity = open("valpage://friend_game?game_id=lol")
        Screens.awaitText(activity.window.decorView, "Refused Role")
        val remind = activity.findViewById<TextView>(R.id.game_friend_opt_btn)
        remind.performClick()

        server.takeRequest("/go/relation/subscribe/add")
        Screens.await { ShadowToast.shownToastCount() > 0 }
        // The latest toast must be the default text "订阅失败", and the button must stay unselected.
        assertEquals("订阅失败", ShadowToast.getTextOfLatestToast())
        assertTrue(!remind.isSelected)
    }

    @Test
    fun friendListOpenedToShareSendsToTheTappedFriendOnce() {
        // With isSearch=share, the row's option button becomes a send button labelled "发送".
        server.answerByPath(friendRow("sh_u1", "sh_1", "Share Role"))
        val activity = open("valpage://friend_game?game_id=lol&isSearch=share")
        Screens.awaitText(activity.window.decorView, "发送")
        val send = activity.findViewById<TextView>(R.id.game_friend_opt_btn)
        send.performClick()

        // The tap sends one chat message. The button then reads "已发送" and is disabled, which is
        // how the test checks that the friend is sent to once.
        server.takeRequest("/go/chat/message/send")
        Screens.await { !send.isEnabled }
        assertEquals("已发送", send.text.toString())
        assertTrue(!send.isEnabled)
    }

    @Test
    fun longPressMenuSubscribesToTheFriend() {
        // Adds a successful subscribe answer to friendRow's answers.
        server.answerByPath(friendRow("lp_u1", "lp_1", "Pressed Role") + ("/go/relation/subscribe/add" to """{"result":0,"data":"ok"}"""))
        val activity = open("valpage://friend_game?game_id=lol")
        Screens.awaitText(activity.window.decorView, "Pressed Role")
        val icon = activity.findViewById<View>(R.id.game_friend_subscribe_iv)
        (icon.parent as View).let { row -> generateSequence(row) { it.parent as? View }.first { it.parent is androidx.recyclerview.widget.RecyclerView } }.performLongClick()
        // The long-press goes to the row, found as the ancestor of the icon's parent that sits
        // directly in the RecyclerView. It opens a dialog whose first item is "订阅提醒".
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        assertEquals("订阅提醒", menu.adapter.getItem(0).toString())
        menu.performItemClick(null, 0, 0)

        // the menu subscribes for the user's own scene, as the row's remind button does
        assertEquals("s_lol", JSONObject(server.takeRequest("/go/relation/subscribe/add").body.readUtf8()).getString("scene"))
        // The subscribed mark is awaited, since it shows only after the subscribe answer.
        Screens.await { icon.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, icon.visibility)
    }

    @Test
    fun friendAvatarOpensTheFriendsPage() {
        server.answerByPath(friendRow("av_u1", "av_1", "Avatar Role"))
        val activity = open("valpage://friend_game?game_id=lol")
        Screens.awaitText(activity.window.decorView, "Avatar Role")

        // The avatar tap must start an intent naming the friend's uuid.
        activity.findViewById<View>(R.id.game_friend_iv_friend_avatar).performClick()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.toUri(android.content.Intent.URI_INTENT_SCHEME).contains("av_u1"))
    }

    /** A friend whose online reminder the role has set (the role's reminder list) opens with the row's remind button on. */
    @Test
    fun friendWithTheReminderSetOpensSubscribed() {
        // The subscribe list names sb_u1 with scene sb_1, which matches the friend row, so that
        // row must open with its button selected.
        server.answerByPath(friendRow("sb_u1", "sb_1", "Reminded Role") +
            ("/go/relation/subscribe/list" to """{"result":0,"data":{"friend_list":[{"uuid":"sb_u1","scene":"sb_1"}]}}"""))
        val activity = open("valpage://friend_game?game_id=lol")
        Screens.awaitText(activity.window.decorView, "Reminded Role")

        // The reminder list is requested for the tab's scene s_lol.
        assertEquals("s_lol", JSONObject(server.takeRequest("/go/relation/subscribe/list").body.readUtf8()).getString("scene"))
        val remind = activity.findViewById<TextView>(R.id.game_friend_opt_btn)
        Screens.await { remind.isSelected }
        assertTrue(remind.isSelected)
    }

    /**
     * Gives answers for one default lol tab with scene s_lol and one friend with the given uuid
     * and scene, whose profile gives role as its role name. Callers add more paths to this map
     * with +.
     */
    private fun friendRow(uuid: String, scene: String, role: String) = mapOf(
        "/go/relation/friend/tab" to """{"result":0,"data":{"game":[{"game_id":"lol","game_name":"LOL","scene":"s_lol","is_default":true}]}}""",
        "/go/relation/game_friend/list" to """{"result":0,"data":{"relation_list":[{"uuid":"$uuid","scene":"$scene"}],"next_baton":""}}""",
        "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"$uuid","name":"Comm"},"gameInfoList":[{"roleName":"$role"}]}]}""")

    @Test
    fun syncTipOpensTheAccountPageWithItsRoleManagement() {
        // A signed-in session and an account list request come before the page opens, so the
        // community tab's sync tip can show.
        AppContext.setSession("u8", "o8", 88L, 1, 0)
        AccountManager.requestAccountList(null)
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[]}}""",
            "/go/relation/friend/list" to """{"result":0,"data":{"version":"1","addedUsers":[]}}"""))
        val activity = open("valpage://friend_list?tabKey=community")
        Screens.await { activity.findViewById<View>(R.id.tips_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tips_layout).visibility)

        // Tapping the tip's button starts the account page. That page is then built, and its texts
        // must include "角色管理".
        activity.findViewById<View>(R.id.icon_add_follow).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(AccountManagerExActivity::class.java, started).setup().get()
        assertTrue(Screens.texts(page.window.decorView).contains("角色管理"))
    }

    /** The account list a login loads (Account_List_Update) makes the open friend page ask for its tabs again. */
    @Test
    fun accountListArrivingAtLoginReloadsTheFriendTabs() {
        // The first take is the page's own tab request.
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[]}}"""))
        open("valpage://friend_list?tabKey=community")
        server.takeRequest("/go/relation/friend/tab")
        // The tools are set up before the session is set. The new session is expected to load the
        // account list and publish Account_List_Update, and the open page must answer that with a
        // second tab request.
        MlolManager.initTools(RuntimeEnvironment.getApplication())
        AppContext.setSession("u9", "o9", 9L, 1, 0)
        ShadowLooper.idleMainLooper()
        server.takeRequest("/go/relation/friend/tab")
    }

    /** A game account bound while the page is open adds its game's tab before the shown one: a tap on that tab shows a page of its game. */
    @Test
    fun gameTabAddedBeforeTheShownOneShowsItsOwnGame() {
        // Starts with lol alone. The second answer puts val before lol, as a newly bound game
        // would.
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[{"game_id":"lol","game_name":"LOL","scene":"s_lol"}]}}"""))
        val activity = open("valpage://friend_game?game_id=lol")
        Screens.awaitText(activity.window.decorView, "LOL")
        server.answerByPath(mapOf("/go/relation/friend/tab" to
            """{"result":0,"data":{"game":[{"game_id":"val","game_name":"VAL","scene":"s_val"},{"game_id":"lol","game_name":"LOL","scene":"s_lol"}]}}"""))
        // Published by hand here, the event makes the page ask for its tabs again and so get the
        // new answer.
        EventCenter.getInstance().publish("Account_List_Update")
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        // Waits until the pager holds three pages after the update.
        Screens.await { pager.adapter!!.count == 3 }

        // The new tab sits at index 0, ahead of the one shown. Its fragment must carry val's
        // scene, not lol's.
        pager.currentItem = 0
        assertEquals("s_val", (pager.adapter as ModeTabPagerAdapter).currentFragment!!.requireArguments().getString("scene"))
    }

    @Test
    fun answeredGameTabsNameTheFriendScenesElsewhere() {
        server.answerByPath(mapOf("/go/relation/friend/tab" to
            """{"result":0,"data":{"game":[{"game_id":"tft","game_name":"TFT","scene":"s_tft","is_default":true}]}}"""))
        open("valpage://friend_game?game_id=tft")
        server.takeRequest("/go/relation/friend/tab")
        // Once the tabs are answered, the static lookup maps s_tft to its game name for other
        // pages.
        Screens.await { SnSFriendFragment.getGameNameByScene("s_tft").isNotEmpty() }
        assertEquals("TFT", SnSFriendFragment.getGameNameByScene("s_tft"))
    }

    /**
     * Lists the view and all of its descendants depth first, each parent before its children.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())

    private fun open(uri: String): FragmentUriActivity {
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", uri).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        return Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }
}
