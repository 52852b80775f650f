package com.tencent.mlol.dynamicbusiness

import android.app.Activity
import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.mimero.plaster.api.ApiManager
import com.mimero.plaster.core.BindContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONArray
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.LinkedBlockingQueue

/** A dynamic layout's calls reach the bridge modules the start registers: Route.openPage opens the page and checkAppOrSchemeExist finds an app link, System names the platform, nativeCreateJson makes a JSON object. */
@RunWith(RobolectricTestRunner::class)
class DynamicModulesTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun layoutCallsReachTheRegisteredModules() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val api = ApiManager(BindContext().apply { setPageContext(page) })

        assertEquals(true, api.call("Route.openPage", arrayOf("valpage://club_page?id=c3")))
        val opened = shadowOf(page).nextStartedActivity.toUri(0)
        assertTrue(opened, opened.contains("c3"))
        assertTrue(api.call("nativeCreateJson", null) is JSONObject)
        assertEquals(true, api.call("Route.checkAppOrSchemeExist", arrayOf(JSONObject().put("uri", "valpage://setting"))))
        assertEquals("android", api.call("System.getPlatform", null))
    }

    @Test
    fun layoutAsksTheAudioStatusThroughTheEventModule() {
        val app = RuntimeEnvironment.getApplication()
        val audio = "http://127.0.0.1/voice/e1.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(60_000, 0))
        ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/play?url=" + Uri.encode(audio))
        ShadowLooper.idleMainLooper()
        ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/stop")

        val status = ApiManager(BindContext()).call("Event.native", arrayOf("onQueryAudioStatus")) as JSONObject
        assertEquals(audio, status.getString("url"))
        assertEquals("stop", status.getString("state"))
    }

    @Test
    fun layoutGetsTheUsersItAsksForInItsCallback() {
        backend.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u7","name":"Sage"}}]}"""))
        val answers = LinkedBlockingQueue<Any>()
        val layout = BindContext().apply { addFunction("onUsers") { _, args -> answers.add(args[0]) } }

        ApiManager(layout).call("User.getUserInfo", arrayOf(JSONArray().put(JSONObject().put("uuid", "u7").put("scene", "s7")), "onUsers"))

        Screens.await { answers.isNotEmpty() }
        val users = answers.poll() as JSONObject
        assertEquals("Sage", users.getJSONObject("u7").getJSONObject("communityInfo").getString("name"))
    }
}
