/*
 * Robolectric tests of the reply sheets: the reply session sheet, fetched from reply_session, and
 * the comment detail sheet, fetched from reply_list. assertSheetShowsReply queues reply answers,
 * opens a sheet, takes the request to the sheet's path and waits for the reply.
 * assertDeletedReplyLeaves shows the current user's reply, re-stubs an empty list, deletes the
 * reply from its menu and waits until it is gone. One more test checks that a parent comment
 * passed in the route's bundle decides the comment id of the session request.
 */
package com.tencent.wegame.comment

import android.os.Bundle
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.comment.CommentRouter
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import org.junit.Assert.assertFalse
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

/** The comment sheets: the reply session of a reply and the detail sheet of a comment show the replies the backend sends; a reply deleted from its menu leaves the reloaded session or detail sheet. */
@RunWith(RobolectricTestRunner::class)
class CommentSheetPageTest {
    /**
     * Serves the registered JSON answers and lets each test take the request sent to a path.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun replySheetShowsTheReplySession() {
        assertSheetShowsReply(
            "valpage://comments_reply_sheet?targetId=topic1&replyCommentId=r1&title=reply", "/go/comment/reply_session")
    }

    @Test
    fun detailSheetShowsTheRepliesOfTheComment() {
        // The detail sheet's url is built by CommentRouter for topic1, user u1 and comment c1.
        assertSheetShowsReply(
            CommentRouter.DetailSheetRouter.buildDetailSheetUrl("topic1", "u1", "c1"), "/go/comment/reply_list")
    }

    @Test
    fun ownReplyDeletedFromItsMenuLeavesTheSession() {
        assertDeletedReplyLeaves("valpage://comments_reply_sheet?targetId=topic1&replyCommentId=r1&title=reply", "/go/comment/reply_session")
    }

    @Test
    fun ownReplyDeletedFromItsMenuLeavesTheDetailSheet() {
        assertDeletedReplyLeaves(CommentRouter.DetailSheetRouter.buildDetailSheetUrl("topic1", "u1", "c1"), "/go/comment/reply_list")
    }

    private fun assertDeletedReplyLeaves(uri: String, path: String) {
        server.requestsOnOneThread()
        // The reply's from_uuid is the current user's uuid, so its menu offers delete.
        server.answerByPath(mapOf(path to """{"result":0,"msg":"","data":{"reply_list":[
            {"reply_id":"r1","from_uuid":"${AppContext.getUuid()}","author_uuid":"a1","content":"my reply"}],"next_start_time":"","total_num":1}}"""))
        val activity = Screens.openInContainer(uri)
        val list = activity.findViewById<RecyclerView>(R.id.comment_reply_list_recycler_view)
        Screens.awaitText(list, "my reply")
        // The path now answers with an empty list, so the reload after the delete returns no
        // replies.
        server.answerByPath(mapOf(path to """{"result":0,"msg":"","data":{"reply_list":[],"total_num":0}}"""))

        (0 until list.childCount).map { list.getChildAt(it) }.first { Screens.texts(it).contains("my reply") }.performClick()
        ShadowLooper.idleMainLooper()
        val menu = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        // The delete item is found by its text, whatever its position in the menu.
        val delete = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "删除" }
        menu.performItemClick(null, delete, delete.toLong())

        // The delete request must name the reply, r1.
        assertTrue(server.takeRequest("/go/comment/delete").body.readUtf8().contains("\"comment_id\":\"r1\""))
        // Each poll lays out the list so its views show the reloaded data before the texts are
        // read.
        Screens.await { Screens.layOut(list); !Screens.texts(list).contains("my reply") }
        assertFalse(Screens.texts(list).contains("my reply"))
    }

    @Test
    fun replySheetOpenedWithItsCommentAsksForThatCommentsSession() {
        server.requestsOnOneThread()
        server.answerByPath(mapOf("/go/comment/reply_session" to """{"result":0,"msg":"","data":{"reply_list":[],"total_num":0}}"""))
        val app = RuntimeEnvironment.getApplication()
        // A parent comment with id c9, passed in the route's bundle under "parentComment".
        val parent = CommentEntity().apply { commentId = "c9" }

        ActivityRouteManager.getInstance().jump(app, "valpage://comments_reply_sheet?targetId=topic1&replyCommentId=r1",
            Bundle().apply { putParcelable("parentComment", parent) })
        Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // The session request carries the parent's id c9, while the route's replyCommentId is r1.
        assertTrue(server.takeRequest("/go/comment/reply_session").body.readUtf8().contains("\"comment_id\":\"c9\""))
    }

    private fun assertSheetShowsReply(uri: String, path: String) {
        server.requestsOnOneThread()
        // Three identical answers are queued, so each of up to three requests the sheet sends
        // while opening gets the same reply list.
        repeat(3) {
            server.enqueue("""{"result":0,"msg":"","data":{"reply_list":[
                {"reply_id":"r1","from_uuid":"u2","to_uuid":"u1","content":"a reply"}],"next_start_time":"","total_num":1}}""")
        }

        val activity = Screens.openInContainer(uri)

        // The sheet must have sent its request to the path given for it.
        server.takeRequest(path)
        val list = activity.findViewById<RecyclerView>(R.id.comment_reply_list_recycler_view)
        Screens.awaitText(list, "a reply")
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("a reply"))
    }
}
