/*
 * Robolectric tests that open the arcane comment page through the container route and drive it
 * with a VideoChangedEvent, against a backend stubbed per path. They check which comment-list
 * requests the page sends and what it then shows. openWithFirstPage is the shared setup: it stubs
 * the list and profile answers, opens the page, posts the event, checks the topic_id sent and
 * waits for the first page. Most tests start from it and then re-stub the list path before the
 * next action, so the new answer serves the request that action sends.
 */
package com.tencent.video_center.arcane

import android.net.Uri
import android.os.Looper
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.videocenter.R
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
import org.robolectric.shadows.ShadowLooper

/** valpage://arcane/comment (registered at the start) loads the comments of the video its page switches to, and again when an author changes a comment's top. */
@RunWith(RobolectricTestRunner::class)
class ArcaneCommentRouteTest {
    /**
     * Serves the JSON answers each test registers, by path or in a queue, and lets the test take
     * the request sent to a path and read its body.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun pullingUpAddsTheNextPageAfterTheFirst() {
        // Passing "t2" makes the first page's next_start_time "t2", which the pull-up below must
        // send back as its start_time cursor.
        val activity = openWithFirstPage("t2")
        // The list path now answers with a second page, registered after the first page has
        // loaded, so only the pull-up's request gets it.
        server.answerByPath(mapOf("/go/comment/list" to """{"code":0,"data":{"comment_list":[{"comment_id":"c52","content":"Second one","comment_uuid":"u52","timestamp":1700000052}],"next_start_time":""}}"""))
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        Screens.pullUp(layout)
        // The load-more request carries the previous answer's cursor: next_start_time "t2" becomes
        // start_time "t2".
        assertEquals("t2", JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("start_time"))
        awaitText(activity.window.decorView, "Second one")
        // Only the two comment contents are kept, in screen order, so the assertion fails if the
        // second page replaced the first or came before it.
        assertEquals(listOf("Great episode", "Second one"), texts(activity.window.decorView).filter { it == "Great episode" || it == "Second one" })
    }

    @Test
    fun authorCancellingACommentsTopElsewhereReloadsTheComments() {
        // An empty cursor here, since this test never loads a second page.
        val activity = openWithFirstPage("")
        // The comment's author_uuid below is set to this uuid so the other list's menu offers the
        // author's cancel-top item.
        val me = com.tencent.container.app.AppContext.getUuid()
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"code":0,"data":{"comment_list":[{"comment_id":"tp5","content":"Top no more",
            "comment_uuid":"u7","author_uuid":"$me","is_author_top_comment":1,"timestamp":1700000060}],"next_start_time":"","total_num":1}}""",
            "/go/comment/set_top" to """{"result":0,"code":0}"""))
        // A separate comment_list page is opened in the container; the cancel-top is done there,
        // not on the arcane page.
        val list = Screens.openInContainer("valpage://comment_list?targetId=topic9&showInputViewFlag=false")
            .findViewById<RecyclerView>(com.tencent.mlol.comment.impl.R.id.comment_list_recycler_view)
        awaitText(list, "Top no more")
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Top no more") }.performClick()
        // Idling the main looper lets the dialog show before getLatestDialog reads it.
        ShadowLooper.idleMainLooper()
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        // The menu item is found by its text, so the test holds whatever items come before it.
        val index = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "取消作者置顶" }
        menu.performItemClick(null, index, index.toLong())

        // The set_top request names the tapped comment, tp5.
        assertEquals("tp5", JSONObject(server.takeRequest("/go/comment/set_top").body.readUtf8()).getString("comment_id"))
        // The arcane page must load its comments again after the set_top and show the comment from
        // the current list answer.
        awaitText(activity.window.decorView, "Top no more")
        assertTrue(texts(activity.window.decorView).contains("Top no more"))
    }

    /** A comment row shows its commenter's name, as the other comment lists do. */
    @Test
    fun commentRowsShowTheirCommentersNames() {
        // The profile stub maps the first comment's comment_uuid u51 to "Ann", so the row must
        // show that looked-up name.
        awaitText(openWithFirstPage("").window.decorView, "Ann")
    }

    /** Opened with a video's comment id, the page shows that video's comments (the page's host then announces the same video). */
    @Test
    fun openedWithACommentIdShowsItsComments() {
        // Only the list path is stubbed; the page's request for it must carry the id taken from
        // the route.
        server.answerByPath(mapOf("/go/comment/list" to """{"code":0,"data":{"comment_list":[{"comment_id":"c53","content":"Episode two","comment_uuid":"u53","timestamp":1700000053}],"next_start_time":""}}"""))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://arcane/comment?commentId=arcane_c5_v2&uuid=u5").build().toString()
        // jump returns true once the container route is handled; the activity it started is then
        // built and set up below.
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The topic_id sent equals the commentId from the route, with no VideoChangedEvent posted.
        assertEquals("arcane_c5_v2", JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("topic_id"))
        awaitText(activity.window.decorView, "Episode two")
    }

    /**
     * next becomes the first page's next_start_time, the cursor a later pull-up sends; an empty
     * value is used where no second page is loaded.
     */
    private fun openWithFirstPage(next: String): FragmentUriActivity {
        server.answerByPath(mapOf("/go/comment/list" to """{"code":0,"data":{"comment_list":[{"comment_id":"c51","content":"Great episode","comment_uuid":"u51","timestamp":1700000051}],"next_start_time":"$next"}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"u51","name":"Ann"}}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://arcane/comment").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Idling the main looper lets the content fragment attach before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.contentFragment is ArcaneCommentFragment)

        // The event is posted with this activity's hashCode and carries uuid u51 and video id
        // "arcane_c51_v51", which the page must send as topic_id.
        EventCenter.getInstance().post(VideoChangedEvent(activity.hashCode(), "u51", "arcane_c51_v51"))
        val request = server.takeRequest("/go/comment/list")
        assertEquals("arcane_c51_v51", JSONObject(request.body.readUtf8()).getString("topic_id"))
        awaitText(activity.window.decorView, "Great episode")
        assertTrue(texts(activity.window.decorView).contains("Great episode"))
        // The page is returned with its first comment shown, so callers can act on it.
        return activity
    }
}
