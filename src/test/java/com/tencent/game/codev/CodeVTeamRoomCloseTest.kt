/*
 * Gives the main role for the codev key a scene, queues the backend's answer, and routes into the
 * team room page through the page container. It then builds the started container activity and
 * destroys it at once, which stands for the user leaving the room. Next it runs 700 ms of
 * main-looper time, reads the current_team request the manager sent, and waits for the ball on the
 * home activity. The role manager and the ball are process-wide, so both are reset at the end.
 */
package com.tencent.game.codev

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.game.codev.impl.team.CodeVTeamFloatingView
import com.tencent.game.codev.impl.team.CodeVTeamManager
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.game_role.RoleInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Leaving the CodeV team room page makes the team manager (on the app's topics from the start) ask for the user's
 * current team under the main role's scene, and the team ball shows over the screen.
 */
@RunWith(RobolectricTestRunner::class)
class CodeVTeamRoomCloseTest {
    /**
     * Local backend for the app's requests; each enqueued answer serves the next request it
     * receives.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun closedTeamRoomBringsBackTheTeamBall() {
        // s1 is the scene the request body must carry.
        MainRoleManager.getInstance().putRoleInfo("codev", RoleInfo("Role", 1, 0).apply { scene = "s1" })
        // The answer names a team, t1, whose page is the same room page the test opens.
        server.enqueue("""{"result":0,"data":{"team":{"team_id":"t1","page_intent":"valpage://rn_page?bundle=CodevTeamRoomPage"}}}""")
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // appendQueryParameter encodes the inner page link, so its own query survives inside the
        // container link.
        val room = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://rn_page?bundle=CodevTeamRoomPage").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, room))
        // Built from the intent the router started, then set up and destroyed right away, so the
        // close of the room page is the only event that follows.
        Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().destroy()
        // Also runs main-thread tasks posted with delays of up to 700 ms, so a delayed request is
        // sent before it is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

        val body = JSONObject(server.takeRequest("/go/team/codev/current_team").body.readUtf8())
        assertEquals("s1", body.getString("scene"))
        val decor = home.window.decorView as ViewGroup
        // The answer comes back off the main thread, so the ball is waited for rather than checked
        // at once.
        Screens.await { (0 until decor.childCount).any { decor.getChildAt(it) is CodeVTeamFloatingView } }
        // Exactly one ball, so leaving the room does not stack a second ball on an existing one.
        assertEquals(1, (0 until decor.childCount).count { decor.getChildAt(it) is CodeVTeamFloatingView })
        CodeVTeamManager.hideFloatingBall()
        MainRoleManager.getInstance().clear()
    }
}
