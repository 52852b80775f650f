package com.tencent.zone.main

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.KeyEvent
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.lol.opensdk.extension.api.cache.ShareJsApi
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.web_extension.bridge.JsCallback
import org.json.JSONObject
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.GradientDrawable
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.MlolManager
import com.tencent.share.ui.WGXShareDialog
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The launcher, once the privacy terms are agreed, takes a signed-in user to the main screen and its tabs (with their red points, and share channels). */
@RunWith(RobolectricTestRunner::class)
class LauncherToMainScreenTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun launcherOpensTheMainScreenWithTheZoneTabs() {
        repeat(60) { server.enqueue("""{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"},""" +
            """{"key":"mine","schemeurl":"valpage://mine_tab","normalTitle":"Mine","red_point_tag":"chat_unread_msg","is_red_number":1}]}""") }
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val next: Intent = shadowOf(launcher).nextStartedActivity
        assertEquals(MainZoneHomeActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)
        val main = Robolectric.buildActivity(MainZoneHomeActivity::class.java, next).setup().get()
        val content = main.window.decorView
        Screens.awaitText(content, "Mine")
        // the zone config's two tabs make the bottom tab bar
        assertEquals(2, main.findViewById<RecyclerView>(R.id.tab_title_list).adapter!!.itemCount)
        // a tab naming a red point shows the count the chat puts on it
        RedPointManager.getInstance().getRedPoint("chat_unread_msg").setCount(3)
        Screens.awaitText(content, "3")
        assertTrue(Screens.texts(content).contains("3"))
        val dot = main.findViewById<RecyclerView>(R.id.tab_title_list).getChildAt(1).findViewById<TextView>(R.id.observable_redpoints)
        assertEquals(0xFFFF4D4F.toInt(), (dot.background as? GradientDrawable)?.color?.defaultColor) // a red dot, not white on the bar
        RedPointManager.getInstance().getRedPoint("chat_unread_msg").setCount(0)
        // other parts of the start read their own keys from the same path
        val keys = generateSequence { server.takeRequest("/go/zone/kv").requestUrl!!.queryParameter("key") }
        assertTrue(keys.take(5).any { it == "zone_config_plat" })
        // the main screen registers the Weibo app with the share channels the start configured, so a page can share to it
        val answers = mutableListOf<String>()
        ShareJsApi(main, null).invoke("shareLink", JSONObject("""{"title":"t","url":"https://s.example/w","channel":"weibo"}"""),
            object : JsCallback {
                override fun onResult(result: JSONObject) {}
                override fun onSuccess(data: JSONObject) { answers.add("ok") }
                override fun onFail() { answers.add("fail") }
            })
        assertEquals(listOf("ok"), answers)
    }

    /**
     * A link handed to the launcher (another app's url-encoded "intent" extra, or a push's link) opens once the main
     * screen starts; a push link naming an account that is not signed in on the device is dropped.
     */
    @Test
    fun launcherHandsItsLinkToTheMainScreen() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}"""))
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        assertEquals("valpage://setting", openedFromLauncher(Intent().putExtra("intent", Uri.encode("valpage://setting"))))
        assertEquals("valpage://setting?uin=1", openedFromLauncher(push("valpage://setting?uin=1")))
        assertNull(openedFromLauncher(push("valpage://setting?uin=9")))
    }

    private fun push(link: String) = Intent().putExtra("pending_intent_src_intent", link).putExtra("from_push_click", true)

    private fun openedFromLauncher(extras: Intent): String? {
        val main = mainScreenFromLauncher(extras)
        val started = generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.dataString }.toList()
        return started.firstOrNull { it.startsWith("valpage://setting") }
    }

    private fun mainScreenFromLauncher(extras: Intent): MainZoneHomeActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java,
            Intent(app, LauncherActivity::class.java).putExtras(extras)).setup().get()
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        ShadowLooper.idleMainLooper()
        return Robolectric.buildActivity(MainZoneHomeActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
    }

    /** A launcher link to a page of the page container shows that page under the link's title as written, not still percent-encoded. */
    @Test
    fun launcherLinkToAContainerPageShowsItsTitle() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}"""))
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        val main = mainScreenFromLauncher(Intent().putExtra("pending_intent_src_intent", "valpage://topic_detail?topicId=12&title=" + Uri.encode("Patch & 话题")))
        val page = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.texts(page.window.decorView).toString(), Screens.texts(page.window.decorView).contains("Patch & 话题"))
    }

    /**
     * A signed-in user whose platform ticket is gone is asked on the main screen to sign in again with that platform;
     * going on ends the session and opens the login page.
     */
    @Test
    fun expiredTicketAsksToSignInAgain() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}"""))
        AppContext.setSession("u2", "o2", 2L, 2, 0)
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainZoneHomeActivity::class.java,
            MainZoneHomeActivity.createLaunch2MainTab(app, null, true)).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(Screens.texts(dialog.window!!.decorView).contains("微信票据过期，请重新登录"))

        dialog.findViewById<android.view.View>(R.id.action_positive).performClick()
        assertFalse(AppContext.isLogin())
        val started = generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.dataString }.toList()
        assertTrue(started.toString(), started.contains("valpage://login"))
    }

    /** A kick from the long connection on the main screen ends the session and opens the kick-off notice. */
    @Test
    fun kickOffEndsTheSessionAndShowsTheNotice() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}"""))
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainZoneHomeActivity::class.java, MainZoneHomeActivity.createLaunch2MainTab(app, null, true)).setup().get()
        EventCenter.getInstance().publish("ChannelState_KickUser")
        ShadowLooper.idleMainLooper()

        assertFalse(AppContext.isLogin())
        val started = generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.dataString }.toList()
        assertTrue(started.toString(), started.contains("valpage://kick_off"))
    }

    /** Following the system's night mode (the app's default), the main screen restarts the app at the launcher when the phone turns dark. */
    @Test
    fun systemTurningDarkRestartsTheAppAtTheLauncher() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainZoneHomeActivity::class.java, MainZoneHomeActivity.createLaunch2MainTab(app, null, true)).setup().get()
        app.onConfigurationChanged(Configuration(app.resources.configuration).apply { uiMode = Configuration.UI_MODE_NIGHT_YES })
        ShadowLooper.idleMainLooper()

        val started = generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.dataString }.toList()
        assertTrue(started.toString(), started.contains("valpage://launcher"))
    }

    /** A backend answer refusing the session's web ticket (999999) makes the main screen ask for a new ticket. */
    @Test
    fun refusedWebTicketIsAskedForAgain() {
        repeat(60) { server.enqueue("""{"result":999999}""") }
        MlolManager.initTools(RuntimeEnvironment.getApplication())
        AppContext.setSession("u6", "o6", 6L, 1, 0)
        Robolectric.buildActivity(MainZoneHomeActivity::class.java,
            MainZoneHomeActivity.createLaunch2MainTab(RuntimeEnvironment.getApplication(), null, true)).setup()
        val asked = { ShadowLog.getLogsForTag("MainZoneHomeActivity").any { it.msg == "tryRequestWT requestWT" } }
        Screens.await(asked)
        assertTrue(asked())
    }

    /** A video just published (the publish task's share event) is offered on the main screen in the share dialog, with its picture. */
    @Test
    fun publishedVideoOpensTheShareDialog() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}"""))
        AppContext.setSession("u1", "o1", 1L, 1, 0)
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainZoneHomeActivity::class.java, MainZoneHomeActivity.createLaunch2MainTab(app, null, true)).setup()
        EventCenter.getInstance().post("on_video_share_event", hashMapOf<String, Any>("title" to "My clip", "vid" to "v1",
            "width" to 720, "height" to 1280, "shareUrl" to "https://s.example/v1", "desc" to "#ace", "topicList" to listOf(hashMapOf("name" to "ace"))))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is WGXShareDialog && dialog.isShowing)
        assertNotNull(dialog.findViewById<ImageView>(com.tencent.oneshare.R.id.iv_share_image).drawable)
    }

    /** Back on the main screen first asks to press again; a second press within three seconds leaves. */
    @Test
    fun backTwiceLeavesTheMainScreen() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"}]}"""))
        val main = Robolectric.buildActivity(MainZoneHomeActivity::class.java,
            MainZoneHomeActivity.createLaunch2MainTab(RuntimeEnvironment.getApplication(), null, true)).setup().get()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)
    }
}
