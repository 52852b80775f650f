package com.tencent.qt.qtl.activity.community.topic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.R
import com.tencent.qt.qtl.activity.community.topic.detail.NewTopicDetailActivity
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
import org.robolectric.shadows.ShadowDialog

/**
 * The topic detail page (its own host, opened by a topic link or by class with the topic_detail uri): a topic with
 * share info gets a share button whose sheet offers the chat hall and the WeChat and QQ targets; scrolled up, its title names the topic.
 */
@RunWith(RobolectricTestRunner::class)
class TopicShareTargetsTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun shareButtonOffersTheTopicsTargets() {
        val sheet = openShareSheet(""",
            "chat_share_info":{"data":{"title":"Duo queue","content":"Find a partner","url":"https://topic.example/8"}}""")
        assertTrue(sheet.toString(), sheet.containsAll(listOf("聊天大厅", "微信好友", "朋友圈", "手机QQ", "QQ空间")))
    }

    /** A topic with common share info only (no chat share info) still opens the sheet with WeChat and QQ. */
    @Test
    fun topicWithoutChatShareInfoOffersTheOutsideTargets() {
        val sheet = openShareSheet("")
        assertTrue(sheet.toString(), sheet.containsAll(listOf("微信好友", "手机QQ")) && "聊天大厅" !in sheet)
    }

    /** The chat hall target opens the chat hall picker with the topic's chat card, its share key and its report. */
    @Test
    fun chatHallTargetOpensThePickerWithTheTopicsCard() {
        val activity = openPage(""",
            "chat_share_info":{"data":{"title":"Duo queue","url":"https://topic.example/8"}}""")
        Screens.tap(activity.findViewById<ViewGroup>(R.id.nav_right_buttons).let { it.getChildAt(it.childCount - 1) })
        val channels = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(com.tencent.oneshare.R.id.ll_share_channels)
        (0 until channels.childCount).map { channels.getChildAt(it) }.first { "聊天大厅" in Screens.texts(it) }.performClick()

        val page = Uri.parse(shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("uri"))
        assertEquals("ValShareChatHallPage", page.getQueryParameter("bundle"))
        assertEquals("val_label_share", page.getQueryParameter("share_key"))
        assertEquals("Duo queue", JSONObject(page.getQueryParameter("share_data")!!).getJSONObject("data").getString("title"))
        assertEquals("8", JSONObject(page.getQueryParameter("request_id")!!).getString("content_id"))
    }

    /** A tap on the share button shows the sheet at the bottom of the screen, where its window anchors it. */
    @Test
    fun shareSheetShowsAtTheBottomOfTheScreen() {
        val share = openPage("").findViewById<ViewGroup>(R.id.nav_right_buttons)
        Screens.tap(share.getChildAt(share.childCount - 1))
        val dialog = ShadowDialog.getLatestDialog()
        val sheet = dialog.findViewById<View>(R.id.iv_close).parent.parent as View
        Screens.layOut(dialog.window!!.decorView)
        assertEquals(1920, IntArray(2).also { sheet.getLocationInWindow(it) }[1] + sheet.height)
    }

    /** A topic link tapped in the app opens the topic's own page, whose title bar carries the share button. */
    @Test
    fun topicLinkOpensThePageWithItsShareButton() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://topic_detail?topicId=8"))
        val activity = openPage("", shadowOf(app).nextStartedActivity)
        assertTrue(activity.findViewById<ViewGroup>(R.id.nav_right_buttons).childCount > 0)
    }

    /** With the header scrolled up, the page's title shows the topic's name. */
    @Test
    fun collapsedHeaderShowsTheTopicName() {
        val activity = openPage("")
        val title = activity.findViewById<TextView>(R.id.nav_title)
        activity.findViewById<AppBarLayout>(com.tencent.community.R.id.app_bar_layout).setExpanded(false, false)
        Screens.await { title.text.toString() == "#Duo queue" }
        assertEquals("#Duo queue", title.text.toString())
    }

    private fun openShareSheet(chatShareInfo: String): List<String> {
        val activity = openPage(chatShareInfo)
        val share = activity.findViewById<ViewGroup>(R.id.nav_right_buttons)
        assertTrue(share.childCount > 0)
        share.getChildAt(share.childCount - 1).performClick()
        return Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    private fun openPage(chatShareInfo: String, intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse("valpage://topic_detail?topicId=8"))
        .setClass(RuntimeEnvironment.getApplication(), NewTopicDetailActivity::class.java)): Activity {
        server.enqueue("""{"result":0,"data":{"stat_list":[{"label_id":8,"label_name":"#Duo queue","read_num":12,
            "topic_num":1,"content":"Find a partner","tabs":[],
            "common_share_info":{"title":"Duo queue","content":"Find a partner","thumb_url":"","url":"https://topic.example/8"}$chatShareInfo}]}}""")
        repeat(4) { server.enqueue("""{"result":0,"data":{}}""") }
        server.requestsOnOneThread()

        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager).className) as Class<Activity>, intent).setup().get()
        Screens.awaitText(activity.window.decorView, "Duo queue")
        server.finishRequests() // an earlier test's topic, kept in the process-wide cache, shows first: let this answer land
        server.requestsOnOneThread()
        return activity
    }
}
