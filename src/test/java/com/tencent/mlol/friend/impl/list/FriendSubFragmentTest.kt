package com.tencent.mlol.friend.impl.list

import android.net.Uri
import android.view.View
import android.widget.ListView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.friend.R
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.game_role.RoleInfo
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

/** valpage://friend_game shows the game tabs with the role switch of the tab's game; a role picked there reloads the game friends. */
@RunWith(RobolectricTestRunner::class)
class FriendSubFragmentTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun forgetRole() = MainRoleManager.getInstance().clear()

    @Test
    fun communityTabOfTheFriendListShowsTheFriends() {
        server.answerByPath(mapOf("/go/relation/friend/tab" to """{"result":0,"data":{"game":[]}}""",
            "/go/relation/friend/list" to """{"result":0,"data":{"version":"1","addedUsers":[{"uuid":"cm_u1","ts":1}]}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"cm_u1","name":"Community Mate"}}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://friend_list?tabKey=community").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        server.takeRequest("/go/relation/friend/list")
        Screens.awaitText(activity.window.decorView, "Community Mate")
        assertTrue(Screens.texts(activity.window.decorView).contains("Community Mate"))
    }

    @Test
    fun pickedRoleReloadsTheGameFriends() {
        MainRoleManager.getInstance().putRoleInfo("lol", RoleInfo("Role", 3, 0).apply { id = "r1" })
        server.enqueue("""{"result":0,"data":{"game":[{"game_id":"lol","game_name":"LOL","scene":"s_lol","is_default":true}]}}""")
        repeat(6) { server.enqueue("""{"result":0,"data":{}}""") }
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://friend_game?game_id=lol").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val root = activity.window.decorView

        server.takeRequest("/go/relation/friend/tab")
        Screens.awaitText(root, "r1")
        assertTrue(Screens.texts(activity.findViewById(R.id.friend_role_switch)).contains("r1"))
        assertEquals("s_lol", JSONObject(server.takeRequest("/go/relation/game_friend/list").body.readUtf8()).getString("scene"))

        activity.findViewById<View>(R.id.friend_role_switch).performClick()
        val roles = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        assertEquals("r1", roles.adapter.getItem(0).toString())
        roles.performItemClick(roles.adapter.getView(0, null, roles), 0, 0)
        ShadowLooper.idleMainLooper()

        assertTrue(JSONObject(server.takeRequest("/go/relation/game_friend/list").body.readUtf8()).has("scene"))
    }
}
