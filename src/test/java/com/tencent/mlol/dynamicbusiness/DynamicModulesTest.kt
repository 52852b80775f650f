/*
 * Calls bridge functions by name through an ApiManager bound to a BindContext, as a dynamic layout
 * would, and checks that each reaches native behaviour. Calls that open pages need setPageContext
 * with a real activity, so the intents they start are recorded on it. Callbacks are registered on
 * the BindContext with addFunction and answered asynchronously, so tests queue their arguments in
 * a blocking queue and wait. Calls that use the network are served by the backend rule's per-path
 * answers. The event test registers the test instance itself as a subscriber.
 */
package com.tencent.mlol.dynamicbusiness

import android.app.Activity
import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.mimero.plaster.api.ApiManager
import com.mimero.plaster.core.BindContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.LinkedBlockingQueue

/** A dynamic layout's calls reach the bridge modules the start registers: Route.openPage and native_jumpAndReport open the page, checkAppOrSchemeExist finds an app link, System names the platform, UIUtils sets the status bar light, nativeCreateJson makes a JSON object, Event.post reaches the app's subscribers. */
@RunWith(RobolectricTestRunner::class)
class DynamicModulesTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun layoutCallsReachTheRegisteredModules() {
        // A plain activity is enough; only the intents it starts are read.
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val api = ApiManager(BindContext().apply { setPageContext(page) })

        assertEquals(true, api.call("Route.openPage", arrayOf("valpage://club_page?id=c3")))
        // toUri(0) flattens the intent, extras included, so c3 appears whether it is carried in
        // the data or in an extra.
        val opened = shadowOf(page).nextStartedActivity.toUri(0)
        assertTrue(opened, opened.contains("c3"))
        assertTrue(api.call("nativeCreateJson", null) is JSONObject)
        assertEquals(true, api.call("Route.checkAppOrSchemeExist", arrayOf(JSONObject().put("uri", "valpage://setting"))))
        assertEquals("android", api.call("System.getPlatform", null))
        // The arguments are the route, an event id and report parameters. The call returns true
        // and starts the page for c4.
        assertEquals(true, api.call("native_jumpAndReport", arrayOf("valpage://club_page?id=c4", "e4", JSONObject().put("k", "v"))))
        assertTrue(shadowOf(page).nextStartedActivity.toUri(0).contains("c4"))
        api.call("UIUtils.setStatusBarLightMode", arrayOf(true))
        // Reading the mode back after setting it shows the two calls share one state.
        assertEquals(true, api.call("UIUtils.isStatusBarLightMode", null))
    }

    @Test
    fun layoutShowsItsToast() {
        // No page context is set; the toast is read only after the main looper is idled.
        ApiManager(BindContext()).call("nativeToast", arrayOf("Saved"))
        ShadowLooper.idleMainLooper()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Set by onLayoutEvent; it stays null until the topic fires.
     */
    private var posted: Any? = null

    /**
     * A subscriber method on the test instance; its topic matches the first argument passed to
     * Event.post below.
     */
    @TopicSubscribe(topic = "layout_event")
    fun onLayoutEvent(value: Any?) {
        posted = value
    }

    @Test
    fun layoutPostsAnEventToTheAppsSubscribers() {
        EventCenter.getInstance().register(this)
        try {
            // The assert after the finally block relies on delivery having happened before post
            // returned, since the subscriber is unregistered by then.
            ApiManager(BindContext()).call("Event.post", arrayOf("layout_event", "p1"))
        } finally {
            // Unregistering in finally means a throwing call does not leave this instance
            // subscribed for later tests.
            EventCenter.getInstance().unregister(this)
        }
        assertEquals("p1", posted)
    }

    @Test
    fun layoutAsksTheAudioStatusThroughTheEventModule() {
        val app = RuntimeEnvironment.getApplication()
        val audio = "http://127.0.0.1/voice/e1.mp3"
        // ShadowMediaPlayer needs media info for a data source before it can play it. Here that is
        // a duration of 60000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(60_000, 0))
        ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/play?url=" + Uri.encode(audio))
        ShadowLooper.idleMainLooper()
        // After stop, the queried status still names the last URL, with state "stop".
        ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/stop")

        // Event.native answers onQueryAudioStatus synchronously, with a JSONObject.
        val status = ApiManager(BindContext()).call("Event.native", arrayOf("onQueryAudioStatus")) as JSONObject
        assertEquals(audio, status.getString("url"))
        assertEquals("stop", status.getString("state"))
    }

    @Test
    fun layoutGetsTheUsersItAsksForInItsCallback() {
        // The backend answers with a list. The callback gets an object keyed by uuid, so u7 maps
        // to its profile.
        backend.answerByPath(mapOf("/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u7","name":"Sage"}}]}"""))
        val answers = LinkedBlockingQueue<Any>()
        // Only the callback's first argument is queued.
        val layout = BindContext().apply { addFunction("onUsers") { _, args -> answers.add(args[0]) } }

        // The first argument is the users to ask for, each with uuid and scene; the second is the
        // callback name registered above.
        ApiManager(layout).call("User.getUserInfo", arrayOf(JSONArray().put(JSONObject().put("uuid", "u7").put("scene", "s7")), "onUsers"))

        Screens.await { answers.isNotEmpty() }
        val users = answers.poll() as JSONObject
        assertEquals("Sage", users.getJSONObject("u7").getJSONObject("communityInfo").getString("name"))
    }

    @Test
    fun layoutPostsThroughNativeFetchAndGetsTheAnswerInItsCallback() {
        backend.answerByPath(mapOf("/go/layout/vote" to """{"result":0,"votes":5}"""))
        val answers = LinkedBlockingQueue<Array<Any?>>()
        val layout = BindContext().apply { addFunction("onVoted") { _, args -> answers.add(args) } }
        val request = JSONObject().put("method", "post").put("body", JSONObject().put("option", 2))

        // The arguments are the URL, the request options (method and JSON body), the callback
        // name, and a tag x1 that comes back as the callback's last argument.
        ApiManager(layout).call("nativeFetch", arrayOf("https://${com.tencent.container.app.AppConfig2.host}/go/layout/vote", request, "onVoted", "x1"))

        // The body is sent as JSON, so option arrives as the number 2.
        assertEquals(2, JSONObject(backend.takeRequest("/go/layout/vote").body.readUtf8()).getInt("option"))
        Screens.await { answers.isNotEmpty() }
        val args = answers.poll()
        // The callback arguments are 0 first, then the parsed answer with votes 5, then the tag
        // passed in.
        assertEquals(listOf(0, 5, "x1"), listOf(args[0], (args[1] as JSONObject).getInt("votes"), args[2]))
    }

    @Test
    fun layoutAskingACalendarEventWithoutThePermissionIsToldItIsRefused() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = LinkedBlockingQueue<Array<Any?>>()
        // The page context is set because the calendar call involves a permission, which this
        // activity has not been granted.
        val layout = BindContext().apply { setPageContext(page); addFunction("onEvent") { _, args -> answers.add(args) } }

        // The arguments are the event id "41", the callback name, and 1700L, which comes back as
        // the callback's second argument.
        ApiManager(layout).call("Calendar.getCalendar", arrayOf("41", "onEvent", 1700L))

        Screens.await { answers.isNotEmpty() }
        val args = answers.poll()
        // A refusal is reported as the string code "-2", not a number.
        assertEquals(listOf("-2", 1700L), listOf((args[0] as JSONObject).get("code"), args[1]))
    }
}
