package com.tencent.qt.qtl.activity

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.download.DownloadManagerV2
import com.tencent.qt.qtl.rn.activity.RNHostActivity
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
import java.time.Duration

/**
 * The link rewriting and the action handlers LolRouteModule adds at the start: a tapped link ends on the page its
 * rewritten form names.
 */
@RunWith(RobolectricTestRunner::class)
class SchemeHandlersTest {
    @get:Rule
    val server = BackendRule()

    private val app = RuntimeEnvironment.getApplication()

    private fun open(link: String): Uri {
        assertTrue(ActivityRouteManager.getInstance().jump(app, link))
        return shadowOf(app).nextStartedActivity.data!!
    }

    /** SchemeUriResolver: the old tab links go to the main screen's tab, the old send-topic link to the publish page. */
    @Test
    fun oldLinksOpenTheirNewPages() {
        assertEquals("valpage://main_zone?default_tab=mine", open("valpage://main?goto=tab_me").toString())

        val publish = open("valpage://friend_circle_sendTopic?labelid=5&label_title=Baron")
        assertEquals("lol_community_post_publish", publish.host)
        assertTrue(publish.getQueryParameter("labels")!!.contains("Baron"))

        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://rn_page?bundle=Ranks&launchMode=singleTask"))
        val rnPage = shadowOf(app).nextStartedActivity
        assertEquals("single_task_rn_page", rnPage.data!!.host)
        assertEquals(RNHostActivity::class.java.name, app.packageManager.resolveActivity(rnPage, 0)!!.activityInfo.name)
    }

    /**
     * SchemeUriResolver's other rules: the old TV tab link names the news tab and its update link, the news tab link
     * drops its target; a page of the fragment router opens in the page container with its title, a dialogue link in
     * the half container with its height; the old send-topic link keeps its task and club.
     */
    @Test
    fun oldTabLinksAndFragmentPagesAreRewritten() {
        val tv = open("valpage://main?goto=tab_tv")
        assertEquals("news", tv.getQueryParameter("default_tab"))
        assertTrue(tv.getQueryParameter("tab_update_scheme")!!.startsWith("valpage://news?zone=plat&action=update"))
        assertNull(open("valpage://main?goto=tab_news&target=valpage%3A%2F%2Fx").getQueryParameter("tab_update_scheme"))

        val page = open("valpage://mobile_store_main?title=Shop&isFullScreen=1")
        assertEquals("container", page.host)
        assertEquals("Shop", page.getQueryParameter("title"))
        assertEquals("1", page.getQueryParameter("isFullScreen"))
        assertEquals("valpage://mobile_store_main?title=Shop&isFullScreen=1", page.getQueryParameter("uri"))

        val half = open("valpage://mobile_store_main?dialogue=1&height=300")
        assertEquals("halfContainer", half.host)
        assertEquals("300", half.getQueryParameter("height"))

        // the old send-topic link keeps its task and club; a label without a numeric id is left out
        val publish = open("valpage://friend_circle_sendTopic?taskType=3&clubId=9&labelid=x&label_title=Baron")
        assertEquals(listOf("3", "9", null), listOf("taskType", "clubId", "labels").map { publish.getQueryParameter(it) })
    }

    /**
     * The min-version gate lets an app at or above the version through and ignores a version that is no number; an
     * old app without an upgrade link of its own gets the app's download page.
     */
    @Test
    fun minVersionGateLetsCurrentAppsThrough() {
        assertEquals("valpage://setting?min_version=20101", open("valpage://setting?min_version=20101").toString())
        assertEquals("valpage://setting?min_version=v3", open("valpage://setting?min_version=v3").toString())
        val upgrade = open("valpage://setting?min_version=20102")
        assertEquals("web_pure", upgrade.host)
        assertTrue(upgrade.getQueryParameter("url")!!.contains("isUpgrade=1"))
    }

    /**
     * The web route LolRouteModule adds last: a web link asking for the news view opens the news page, the caller's
     * extras and request code go along; an empty jump without extras is refused.
     */
    @Test
    fun webLinksOpenTheirPageWithTheCallersExtras() {
        val link = "http://127.0.0.1:18080/n.html?webview=cc"
        val extras = android.os.Bundle().apply { putString("from", "home") }
        assertTrue(ActivityRouteManager.getInstance().jump(app, link, extras))
        val news = shadowOf(app).nextStartedActivity
        assertEquals("news_detail", news.data!!.host)
        assertEquals(link, news.data!!.getQueryParameter("url"))
        assertEquals("home", news.getStringExtra("from"))

        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityRouteManager.getInstance().jumpForResult(from, "http://127.0.0.1:18080/p.html", 7))
        val forResult = shadowOf(from).nextStartedActivityForResult
        assertEquals(7, forResult.requestCode)
        assertEquals("web_pure", forResult.intent.data!!.host)

        assertFalse(ActivityRouteManager.getInstance().jump(app, ""))
    }

    /**
     * showModalPage opens its page from the bottom; openApp opens the link it carries; min_version sends an old app to
     * the upgrade link; show_send_topic opens the publish page for the list it names, over the top page.
     */
    @Test
    fun actionLinksOpenThePagesTheyCarry() {
        assertEquals("valpage://setting?animFromBottom=1", open("valaction://showModalPage?intent=valpage://setting").toString())
        assertEquals("valpage://setting?a=1&animFromBottom=1",
            open("valaction://showModalPage?intent=" + Uri.encode("valpage://setting?a=1")).toString())
        assertEquals("valpage://setting", open("valpage://openApp?scheme=" + Uri.encode("valpage://setting")).toString())
        assertEquals("valpage://dark_mode_setting", open("valpage://setting?min_version=999999&upgrade_intent=" +
            Uri.encode("valpage://dark_mode_setting")).toString())

        Robolectric.buildActivity(Activity::class.java).setup()
        val publish = open("valpage://show_send_topic?action=add_topic_valorant&listKey=channelId*5&channelId=5")
        assertEquals("lol_community_post_publish", publish.host)
        assertEquals("channelId*5", publish.getQueryParameter("list_key"))
    }

    /**
     * openAppV2 opens its download link a moment after its app link opened nothing; a mini program link is taken by
     * the WeChat handler, which opens no page of its own.
     */
    @Test
    fun appLinksFallBackToTheirDownloadOrAreTaken() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityRouteManager.getInstance().jump(from, "valpage://openAppV2?scheme=" + Uri.encode("otherapp://home") +
            "&download=" + Uri.encode("valpage://setting")))
        assertNull(shadowOf(from).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("valpage://setting", shadowOf(from).nextStartedActivity.data.toString())

        assertTrue(ActivityRouteManager.getInstance().jump(app, "valaction://launch_wx_miniprogram?userName=gh_11&path=index"))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /** openApp: an app link that opens nothing downloads the app it names and opens its download page a moment later. */
    @Test
    fun openAppDownloadsTheAppItCannotOpen() {
        server.answerByPath(emptyMap())
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val apk = AppConfig2.baseUrl + "/games/g.apk"
        assertTrue(ActivityRouteManager.getInstance().jump(from, "valpage://openApp?scheme=" + Uri.encode("otherapp://home") +
            "&download=" + Uri.encode(apk) + "&downloadScheme=" + Uri.encode("valpage://setting")))
        // The download manager holds the task (its request may wait behind earlier tests' downloads to this host).
        assertNotNull(DownloadManagerV2.getInstance().getDownloadState(apk))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val started = generateSequence { shadowOf(from).nextStartedActivity }.mapNotNull { it.dataString }.toList()
        assertTrue(started.toString(), started.contains("valpage://setting"))
    }
}
