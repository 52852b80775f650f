/*
 * Jumps to the switch_game_zone action route with the codev zone. It checks, in order, the set
 * request's game_zone field, a following get request, and that GameZoneHolder ends on
 * GameZone.CodeV.
 */
package com.tencent.zone.main.val_zone

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.zonemain.GameZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** valaction://switch_game_zone sets the user's game zone at the backend and then holds the zone it names. */
@RunWith(RobolectricTestRunner::class)
class ValZoneRouteHandlerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun switchRouteSetsTheZoneAndReadsItBack() {
        // Ten identical answers are queued, more than the set and get calls need, so any extra
        // request still gets an answer naming codev.
        repeat(10) { server.enqueue("""{"result":0,"msg":"","data":{"game_zone":"codev"}}""") }

        assertTrue(ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), "valaction://switch_game_zone?game_zone=codev"))

        val set = server.takeRequest("/go/zone/gamezone/set")
        assertEquals("codev", org.json.JSONObject(set.body.readUtf8()).getString("game_zone"))
        server.takeRequest("/go/zone/gamezone/get")
        Screens.await { GameZoneHolder.getCurrentGameZone() == GameZone.CodeV }
        assertEquals(GameZone.CodeV, GameZoneHolder.getCurrentGameZone())
    }
}
