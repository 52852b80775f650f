package com.tencent.qt.qtl.activity

import com.tencent.base.http.HttpProtocolUtils
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.mlol.zonemain.GameZone
import com.tencent.zone.main.val_zone.GetGameZoneProtocol
import com.tencent.zone.main.val_zone.SetGameZoneProtocol
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start joins GameZoneParamFilter and GameZoneUrlTransform to the HTTP layer: a backend request carries the
 * user's game zone in its url and its JSON body; a zone the request names itself stays.
 */
@RunWith(RobolectricTestRunner::class)
class GameZoneInterceptorsTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun backendRequestsCarryTheGameZone() {
        val zone = AppConfig2.getCurrentGameZone()
        server.answerByPath(mapOf("/go/zone/gamezone/get" to "{\"result\":0}", "/go/zone/gamezone/set" to "{\"result\":0}"))

        GetGameZoneProtocol().post(null)
        val get = server.takeRequest("/go/zone/gamezone/get")
        assertEquals(zone, get.requestUrl!!.queryParameter("game_zone"))
        val body = JSONObject(get.body.readUtf8())
        assertEquals(zone, body.getString("game_zone"))
        assertEquals(zone, body.getString("source_game_zone"))

        val other = GameZone.values().first { it.zoneName != zone }
        SetGameZoneProtocol(other).post(null)
        val set = JSONObject(server.takeRequest("/go/zone/gamezone/set").body.readUtf8())
        assertEquals(other.zoneName, set.getString("game_zone"))
        assertEquals(zone, set.getString("source_game_zone"))
    }

    /** The start also joins AppValHostRewriter and MlolHostRewriter: a url of an old host goes to the current one. */
    @Test
    fun oldHostsMoveToTheCurrentOnes() {
        for (old in listOf("app-old.example", "legacy.example")) {
            val url = HttpProtocolUtils.applyUrlInterceptors("https://$old/go/a?x=1")
            assertTrue(url, url.startsWith("https://app.example/go/a?x=1"))
        }
    }
}
