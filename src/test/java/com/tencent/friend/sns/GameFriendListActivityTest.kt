/*
 * Launches GameFriendListActivity from a plain activity with a scene and a number, then builds the
 * started activity from the intent it sent. It checks that the game friend list request carries
 * that scene and waits for the role name. The list answer names gl_u1, and the profile query gives
 * that uuid both a community name and a role name; the test expects the role name on screen.
 */
package com.tencent.friend.sns

import android.app.Activity
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The game friends page of an area (as the game friend tip opens it) lists the scene's game friends with their role names. */
@RunWith(RobolectricTestRunner::class)
class GameFriendListActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun listsTheGameFriendsOfTheScene() {
        server.answerByPath(mapOf(
            "/go/relation/game_friend/list" to """{"result":0,"data":{"relation_list":[{"uuid":"gl_u1","scene":"fs_1"}],"next_baton":""}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"gl_u1","name":"Comm"},"gameInfoList":[{"roleName":"Area Role"}]}]}"""))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()

        GameFriendListActivity.launch(from, "s_area", 3)
        // Robolectric records the launch intent instead of starting the activity, so the test
        // builds the page from it.
        val activity = Robolectric.buildActivity(GameFriendListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

        // The request's scene is the one passed to launch, not the fs_1 that the response's
        // relation carries.
        assertEquals("s_area", JSONObject(server.takeRequest("/go/relation/game_friend/list").body.readUtf8()).getString("scene"))
        val root = activity.window.decorView
        // "Area Role" comes from gameInfoList, so a page showing only the community name "Comm"
        // fails here.
        Screens.awaitText(root, "Area Role")
        assertTrue(Screens.texts(root).toString(), Screens.texts(root).contains("Area Role"))
    }
}
