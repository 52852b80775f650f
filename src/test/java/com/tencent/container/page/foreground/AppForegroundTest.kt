package com.tencent.container.page.foreground

import android.app.Activity
import android.os.Looper
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.game.codev.impl.team.CodeVTeamManager
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.game_role.RoleInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app coming back to the front is posted to its listeners: the CodeV team manager asks again for the current team. */
@RunWith(RobolectricTestRunner::class)
class AppForegroundTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun forgetRole() = MainRoleManager.getInstance().clear()

    @Test
    fun returningToTheFrontAsksForTheCurrentTeam() {
        MainRoleManager.getInstance().putRoleInfo("codev", RoleInfo("Role", 1, 0).apply { scene = "s2" })
        server.answerByPath(mapOf("/go/team/codev/current_team" to """{"result":0,"data":{}}"""))
        val home = Robolectric.buildActivity(Activity::class.java).setup()
        // the manager asks 400 ms after the switch, one ask at a time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        server.takeRequest("/go/team/codev/current_team")
        Screens.await { !CodeVTeamManager.isFetchPending }

        home.pause().stop()
        home.start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals("s2", JSONObject(server.takeRequest("/go/team/codev/current_team").body.readUtf8()).getString("scene"))
        // the manager's ask-once flag is process-wide: let this ask end so later tests' apps may ask
        Screens.await { !CodeVTeamManager.isFetchPending }
    }
}
