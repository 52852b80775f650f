/*
 * Tests of MultiCommentListActivity opened through the router with a comment_type and extra query
 * parameters. They cover the first load, retry after a failure, locating a comment, the
 * all-comments header, the author-only filter, loading more, and the reply list of type 4 with its
 * empty case. open() checks that the route resolves to the activity and builds it from the started
 * intent. Most tests answer with COMMENT_PAGE, or a string-replaced copy of it, and
 * assertShowsComment waits for that page's text. Each test takes the requests it expects from the
 * server before checking the screen.
 */
package com.tencent.wegame.comment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://multi_comment_list opens the comment list of a topic and shows what the backend sends. */
@RunWith(RobolectricTestRunner::class)
class MultiCommentListTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun multiCommentListShowsTheTopicsComments() {
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE))
        val activity = open()

        val body = server.takeRequest("/go/comment/list").body.readUtf8()
        assertTrue(body, body.contains("\"topic7\""))
        assertShowsComment(activity)
    }

    /** A failed first page shows the server's message; a tap on it loads the list again. */
    @Test
    fun aTapOnTheFailureMessageLoadsTheListAgain() {
        // result 1 is not a success, and msg is the text the empty view must show.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":1,"msg":"server busy"}"""))
        val activity = open()
        server.takeRequest("/go/comment/list")
        val message = activity.findViewById<TextView>(R.id.empty_view_text)
        Screens.awaitText(message, "server busy")
        assertEquals(View.VISIBLE, message.visibility)

        // The answer is swapped to a good page before the tap, so the reload shows the comment.
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE))
        message.performClick()
        server.takeRequest("/go/comment/list")
        assertShowsComment(activity)
    }

    /** A link naming a comment to locate asks for that comment when the list (of all comments, type 0) does not hold it. */
    @Test
    fun aCommentToLocateIsAskedForWhenTheListLacksIt() {
        // COMMENT_PAGE holds only c1, so c9 is missing from the list and must be asked for on the
        // detail path. The list request is taken first, then the detail request.
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE,
            "/go/comment/detail" to """{"result":0,"data":{"comment_id":"c9","comment_uuid":"u9","content":"the located comment"}}"""))
        val activity = open("&position_comment_id=c9", type = 0)
        server.takeRequest("/go/comment/list")
        val body = server.takeRequest("/go/comment/detail").body.readUtf8()
        assertTrue(body, body.contains("\"c9\""))
        assertShowsComment(activity)
    }

    /** A list of all comments (type 0) shows the newest comments under their title and count. */
    @Test
    fun allCommentsListShowsTheNewestUnderTheirTitle() {
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE))
        val activity = open(type = 0)
        server.takeRequest("/go/comment/list")
        assertShowsComment(activity)
        // The 1 in the header matches COMMENT_PAGE, which holds one comment and has total_num 1.
        assertTrue(Screens.texts(activity.findViewById(R.id.lv_content)).contains("最新评论(1)"))
    }

    /** "Only the author" reloads the list with the author's comments. */
    @Test
    fun authorOnlyButtonReloadsTheAuthorsComments() {
        // The author-only entry is found by its label, and its parent is clicked. The new request
        // must carry list_key "author*", and the list must then show the swapped text.
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE))
        val activity = open()
        server.takeRequest("/go/comment/list")
        assertShowsComment(activity)
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE.replace("a comment on the topic", "by the author")))

        (findText(activity.window.decorView, "只看作者")!!.parent as View).performClick()

        assertTrue(server.takeRequest("/go/comment/list").body.readUtf8().contains("\"list_key\":\"author*\""))
        Screens.awaitText(activity.findViewById(R.id.lv_content), "by the author")
    }

    /** Scrolling to the end of the list asks for the page after the last start time and adds its comments. */
    @Test
    fun loadMoreAsksForTheNextPage() {
        // The first page says next_start_time t2 and total_num 2, so more comments remain. The
        // next answer renames c1 to c2 and changes the text, so a page-two row is told apart from
        // the first.
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE.replace("\"next_start_time\":\"\"", "\"next_start_time\":\"t2\"").replace("\"total_num\":1", "\"total_num\":2")))
        val activity = open()
        server.takeRequest("/go/comment/list")
        assertShowsComment(activity)
        server.answerByPath(mapOf("/go/comment/list" to COMMENT_PAGE.replace("a comment on the topic", "on the second page").replace("c1", "c2")))

        val list = activity.findViewById<RecyclerView>(R.id.lv_content)
        // The list is measured 1080 wide and 10 tall, so the row does not fit and scrollBy(0, 5)
        // can actually move it. That scroll must ask for the page starting at t2, and the first
        // comment must still be shown afterwards.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 10)
        list.scrollBy(0, 5)

        assertTrue(server.takeRequest("/go/comment/list").body.readUtf8().contains("\"start_time\":\"t2\""))
        Screens.awaitText(list, "on the second page")
        assertShowsComment(activity)
    }

    /** A comment's reply list (type 4) shows the comment above the replies the backend sends for it; a reply's dialogue entry opens its dialogue. */
    @Test
    fun replyListShowsTheCommentAboveItsReplies() {
        server.answerByPath(mapOf("/go/comment/reply_list" to """{"result":0,"msg":"","data":{"reply_list":[{"reply_id":"r1","from_uuid":"u2","content":"a reply to it",
            "dialogue_title":"Dialogue","dialogue_intent":"valpage://multi_comment_list?topic_id=topic7&comment_type=5"}],
            "next_start_time":"","total_num":1}}"""))
        // parent_comment is URI-encoded JSON in the query, and its commentId c1 must reach the
        // reply_list request.
        val parent = android.net.Uri.encode("""{"commentId":"c1","commentUuid":"u1","content":"the replied comment"}""")
        val activity = open("&parent_comment=$parent", type = 4)

        assertTrue(server.takeRequest("/go/comment/reply_list").body.readUtf8().contains("\"c1\""))
        val list = activity.findViewById<RecyclerView>(R.id.lv_content)
        Screens.awaitText(list, "a reply to it")
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(listOf("the replied comment", "a reply to it")))

        // The dialogue entry shows its title followed by ">". single() fails unless exactly one
        // view matches. The started uri must name the reply r1 as replyCommentId.
        ArrayList<View>().also { list.findViewsWithText(it, "Dialogue>", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        val dialogue = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data!!
        assertEquals("r1", dialogue.getQueryParameter("replyCommentId"))
    }

    /** A reply list (type 4) whose comment has no replies left tells that the comment is deleted and hides the reply input. */
    @Test
    fun emptyReplyListTellsTheCommentIsDeleted() {
        // An empty reply_list with total_num 0 must make the empty view show the deleted message
        // and hide the input banner.
        server.answerByPath(mapOf("/go/comment/reply_list" to """{"result":0,"msg":"","data":{"reply_list":[],"next_start_time":"","total_num":0}}"""))
        val parent = android.net.Uri.encode("""{"commentId":"c1","commentUuid":"u1","content":"the replied comment"}""")
        val activity = open("&parent_comment=$parent", type = 4)
        server.takeRequest("/go/comment/reply_list")
        val message = activity.findViewById<TextView>(R.id.empty_view_text)
        Screens.awaitText(message, "该评论已删除")
        assertEquals("该评论已删除", message.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.comment_input_banner).visibility)
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * text, or null if none matches.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * query is appended raw, so it must start with "&". The jump must return true and its recorded
     * intent must resolve to MultiCommentListActivity. Robolectric does not start it, so the
     * intent is built and set up here.
     */
    private fun open(query: String = "", type: Int = 1): MultiCommentListActivity {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://multi_comment_list?app_id=1&topic_id=topic7&comment_type=$type$query"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MultiCommentListActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(MultiCommentListActivity::class.java, started).setup().get()
    }

    private fun assertShowsComment(activity: MultiCommentListActivity) {
        val list = activity.findViewById<RecyclerView>(R.id.lv_content)
        Screens.awaitText(list, "a comment on the topic")
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("a comment on the topic"))
    }

    private companion object {
        /**
         * The tests derive other pages by string replace on "next_start_time":"", "total_num":1,
         * the text and c1, so those substrings must stay exactly as written.
         */
        const val COMMENT_PAGE = """{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"c1","comment_uuid":"u1","content":"a comment on the topic","timestamp":1700000000}],
            "next_start_time":"","total_num":1}}"""
    }
}
