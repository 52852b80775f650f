/*
 * Exercises AdminPermissionManager, which holds the user's admin permissions in static state,
 * against the BackendRule server. refresh fetches the permission lists that the has/get checks
 * answer from. handlePermissionClick either asks a pre-action URL first, shows a chooser for
 * sub-actions, or calls the action URL, and it reports a refusal to a PermissionCallback. The last
 * test reaches an admin action through a comment's menu on the comment list page. The @After
 * method clears the static lists by reflection and resets retryCount, so state from one test does
 * not carry over.
 */
package com.tencent.mlol.comment

import android.app.Activity
import android.widget.ListView
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.wegame.comment.admin_permission.AdminPermissionManager
import com.tencent.wegame.comment.admin_permission.PermissionBaseInfo
import com.tencent.wegame.comment.admin_permission.PermissionCallback
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** After a login the admin permissions are fetched and answer the comment menu's checks. */
@RunWith(RobolectricTestRunner::class)
class AdminPermissionTest {
    @get:Rule
    val server = BackendRule()

    /** The permissions are process-wide: later test classes' apps start with none loaded, as a new process would. */
    @After
    fun forgetThePermissions() {
        // Every declared field typed List is set to null whatever its name. set(null, ...) targets
        // static fields, so getNewsComments and similar checks read as unloaded again.
        AdminPermissionManager::class.java.declaredFields.filter { it.type == List::class.java }
            .forEach { it.isAccessible = true; it.set(null, null) }
        // Resets the counter so a later refresh starts with no retries counted.
        AdminPermissionManager.retryCount = 0
    }

    @Test
    fun refreshLoadsThePermissionsOfTheUser() {
        server.requestsOnOneThread()
        // ${'$'} writes a literal $ in the raw string, since a bare $ would start a Kotlin
        // template. The action therefore holds the $COMMENT_ID$ placeholder.
        server.enqueue("""{"code":0,"msg":"","data":{
            "news_comment":[{"title":"删除","action":"https://x/del?id=${'$'}COMMENT_ID${'$'}"}],
            "ugc":{"ids":[3,5],"topic":[{"title":"置顶"}],"comment":[{"title":"隐藏"}]},
            "ugc_ext":{"ids":[],"topic":[],"comment":[]}}}""")

        AdminPermissionManager.refresh()

        // takeRequest() with no path takes the next request, which must be the permission fetch.
        assertEquals("/go/mlol_webapis/lol_mobile/get_user_permission", server.takeRequest().requestUrl!!.encodedPath())
        // The answer is applied asynchronously, so the test polls until the news-comment list is
        // set.
        Screens.await { AdminPermissionManager.getNewsComments() != null }
        assertEquals("删除", AdminPermissionManager.getNewsComments()!!.single().title)
        // 5 is among the ugc ids [3,5] and 9 is not, and the check still passes. So one matching
        // id is enough.
        assertTrue(AdminPermissionManager.hasUgcPermission(listOf(5, 9)))
        assertTrue(AdminPermissionManager.hasTopicPermission(listOf(3)))
    }

    /** A pre-action the server does not let go on asks first: its tips show in a confirm dialog. */
    @Test
    fun aHeldPreActionShowsItsTipsInADialog() {
        // isContinue false together with tips is the answer that should hold the action and show
        // the tips.
        server.answerByPath(mapOf("/pre" to """{"code":0,"data":{"isContinue":false,"tips":"确认隐藏这条帖子？"}}"""))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // "/act" is passed third and "/pre" fourth. Only /pre is answered here, so only the
        // pre-action request is expected.
        val info = PermissionBaseInfo("隐藏", null, AppConfig2.baseUrl + "/act", AppConfig2.baseUrl + "/pre", null, null)

        AdminPermissionManager.handlePermissionClick(activity, info, null, null)

        // The pre-action request must arrive before the dialog can show its tips.
        server.takeRequest("/pre")
        Screens.await { ShadowDialog.getLatestDialog() != null }
        val texts = Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.contains("确认隐藏这条帖子？"))
    }

    /** A permission with sub-actions lists them; the picked one's action goes to the server, whose refusal reaches the caller. */
    @Test
    fun aPickedSubActionsRefusalReachesTheCaller() {
        server.answerByPath(mapOf("/act" to """{"code":7,"msg":"no right"}"""))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val hide = PermissionBaseInfo("隐藏", null, AppConfig2.baseUrl + "/act", null, null, null)
        var refusal: Pair<Int, String?>? = null
        // The parent "管理" has no URLs, only the hide sub-action, so the click shows a list to
        // choose from instead of sending a request.
        AdminPermissionManager.handlePermissionClick(activity, PermissionBaseInfo("管理", null, null, null, listOf(hide), null), null,
            object : PermissionCallback {
                override fun onFinish() {}
                // Records the code and message so the assertion can compare them as one pair.
                override fun onError(code: Int, msg: String?) { refusal = code to msg }
            })

        // Item 0 is the only sub-action, hide, whose action URL is /act.
        ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list).performItemClick(null, 0, 0)
        server.takeRequest("/act")
        Screens.await { refusal != null }
        // The server's code 7 and msg "no right" reach onError unchanged.
        assertEquals(7 to "no right", refusal)
    }

    /** An admin's comment menu lists the admin actions first; one sends its link with the comment's id filled in. */
    @Test
    fun adminActionInTheCommentMenuSendsItsLinkForTheComment() {
        server.requestsOnOneThread()
        server.answerByPath(mapOf(
            "/go/mlol_webapis/lol_mobile/get_user_permission" to """{"code":0,"data":{"news_comment":[{"title":"封禁","action":"${AppConfig2.baseUrl}/act?cid=${'$'}COMMENT_ID${'$'}"}]}}""",
            "/go/comment/list" to """{"result":0,"data":{"comment_list":[{"comment_id":"c5","comment_uuid":"u7","author_uuid":"a7","content":"ban me","timestamp":1700000000}],"total_num":1}}""",
            "/act" to """{"code":0}"""))
        AdminPermissionManager.refresh()
        // Waits until hasNewComment turns true, which follows the permission answer; without this
        // wait, the menu could open before the admin actions load.
        Screens.await { AdminPermissionManager.hasNewComment() }
        val list = Screens.openInContainer("valpage://comment_list?targetId=topic9&showInputViewFlag=false")
            .findViewById<RecyclerView>(com.tencent.mlol.comment.impl.R.id.comment_list_recycler_view)
        Screens.awaitText(list, "ban me")
        (0 until list.childCount).map { list.getChildAt(it) }.first { Screens.texts(it).contains("ban me") }.performClick()
        // Runs the main looper's pending work so the comment menu dialog exists before it is read.
        ShadowLooper.idleMainLooper()

        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        // The admin action's title is the first menu entry, ahead of the ordinary menu items.
        assertEquals("封禁", menu.adapter.getItem(0).toString())
        menu.performItemClick(null, 0, 0)
        // The $COMMENT_ID$ placeholder was replaced by the comment's comment_id c5, not by its
        // comment_uuid u7 or author_uuid a7.
        assertEquals("c5", server.takeRequest("/act").requestUrl!!.queryParameter("cid"))
    }
}
