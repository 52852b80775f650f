/*
 * Opens the comment list page in the container, with BackendRule answering its requests, and
 * checks what the list and its input banner show. The shared assertPageShowsComment queues one
 * first page holding comment c1 "first comment", opens the page, waits for the list request and
 * that text, and returns the activity. Its extra argument splices more JSON fields into c1, and
 * next sets next_start_time. The tests then pull the refresh layout up to load more pages, read
 * the banner's counts, or follow the more-replies row.
 */
package com.tencent.mlol.comment

import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.impl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://comment_list opens in the page container and shows the comments the backend sends. */
@RunWith(RobolectricTestRunner::class)
class CommentListPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun commentListPageShowsTheComments() {
        // The extra argument adds from_addr to c1, so the row is expected to show "Shenzhen" with
        // the comment.
        val activity = assertPageShowsComment("valpage://comment_list?targetId=topic1&showInputViewFlag=false", extra = ""","from_addr":"Shenzhen"""")
        Screens.awaitText(activity.findViewById(R.id.comment_list_recycler_view), "Shenzhen") // an earlier test's list of topic1 may show first
        assertTrue(Screens.texts(activity.findViewById(R.id.comment_list_recycler_view)).contains("Shenzhen"))
        // the row's praise icon is not drawn over by the praise animation's image, which shows only while it plays
        assertEquals(android.view.View.INVISIBLE, activity.findViewById<android.view.View>(R.id.comment_item_iv_praise_anim).visibility)
    }

    @Test
    fun nextPageAfterAFailedOneKeepsTheCommentsShownBefore() {
        // A non-empty next_start_time "t2" leaves a next page to load, so pulling up sends another
        // list request.
        val activity = assertPageShowsComment("valpage://comment_list?targetId=topic1&showInputViewFlag=false", "t2")
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.comment_list_refresh_layout)
        // Each call pulls the layout up once; the lambda lets the two loads below read alike.
        val more = { Screens.pullUp(layout) }
        // The first load-more gets an HTTP 500, which must not clear c1 from the list.
        server.enqueueError(500)
        more()
        // Waiting for the failed request first keeps the next queued answer from going to that
        // request.
        server.takeRequest("/go/comment/list")
        server.enqueue("""{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"c2","comment_uuid":"u2","content":"second comment","timestamp":1700000001}],
            "next_start_time":"","total_num":2}}""")
        // The second pull-up gets c2, which is expected to be appended after c1 and not to replace
        // it.
        more()
        server.takeRequest("/go/comment/list")
        val list = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(list, "second comment")
        // Filtering on the " comment" suffix drops the rows' other texts, such as counts, and
        // leaves only the two contents in their shown order.
        assertEquals(listOf("first comment", "second comment"), Screens.texts(list).filter { it.endsWith(" comment") })
    }

    /** The input banner under the list shows the topic's comment count and praise count from the backend. */
    @Test
    fun inputBannerShowsTheTopicsCounts() {
        // Both counts are answered by path, because the banner asks for them in separate requests.
        server.answerByPath(mapOf(
            "/go/comment/count" to """{"result":0,"msg":"","data":{"num_list":[{"comment_num":12}]}}""",
            "/go/user_like/check" to """{"result":0,"msg":"","data":{"status":1,"like_num":34}}"""))
        val activity = Screens.openInContainer("valpage://comment_list?targetId=topic1")
        // The like check must name the page's targetId as obj_id.
        assertTrue(server.takeRequest("/go/user_like/check").body.readUtf8().contains("\"obj_id\":\"topic1\""))
        val banner = activity.findViewById<android.view.View>(R.id.comment_list_banner_container)
        // the two counts answer separately: wait for both
        Screens.await { Screens.texts(banner).containsAll(listOf("12", "34")) }
        // Repeats the awaited condition so that a failure reports the banner's texts.
        assertTrue(Screens.texts(banner).toString(), Screens.texts(banner).containsAll(listOf("12", "34")))
    }

    /** Under a comment with more replies than it carries, its reply shows rendered and "共N条回复" opens the comment's detail sheet. */
    @Test
    fun moreRepliesRowOpensTheCommentsDetailSheet() {
        // c1 has reply_num 3 but carries one reply, and that reply's content holds a b tag. The
        // gap between the count and the carried replies is what calls for a "共3条回复" row.
        val activity = assertPageShowsComment("valpage://comment_list?targetId=topic1&showInputViewFlag=false",
            extra = ""","reply_num":3,"reply_ids":[{"reply_id":"r1","from_uuid":"u2","content":"first <b>reply</b>"}]""")
        val list = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(list, "共3条回复")
        // The reply is shown as a name, a colon, and its text with the b tag stripped, so only the
        // ending is matched.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).any { it.endsWith(": first reply") })
        // Depth-first search for a TextView whose text is exactly "共3条回复". It returns the first
        // match, or null when there is none.
        fun row(v: android.view.View): android.view.View? = if (v is android.widget.TextView && v.text.toString() == "共3条回复") v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        row(list)!!.performClick()
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The intent is decoded before matching, because commentId=c1 may sit percent-encoded
        // inside a nested uri.
        assertTrue(sheet.toString(), android.net.Uri.decode(sheet.toUri(0)).contains("commentId=c1"))
    }

    /**
     * The next and extra values are spliced raw into the JSON, so extra must start with a comma.
     * The default of empty strings gives a lone comment with no next page.
     */
    private fun assertPageShowsComment(uri: String, next: String = "", extra: String = ""): android.app.Activity {
        // Set before anything is queued or opened, so it covers the page's first requests.
        server.requestsOnOneThread()
        server.enqueue("""{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"c1","comment_uuid":"u1","content":"first comment","timestamp":1700000000,"favour_num":3$extra}],
            "next_start_time":"$next","total_num":1}}""")

        val activity = Screens.openInContainer(uri)

        // Waiting for the list request before reading the list ensures that the queued page was
        // the answer this request took.
        server.takeRequest("/go/comment/list")
        val list = activity.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        Screens.awaitText(list, "first comment")
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("first comment"))
        return activity
    }
}
