/*
 * Exercises three comment list models with pages built from converted entities: the main list's
 * total count and removal results, the floor's rows and sort type, and the reply session's rows.
 * Each test calls requestsOnOneThread on the backend rule first. It then feeds pages through
 * updatePageData and reads allCommentEntity straight after, so the models must update their rows
 * during that call. The floor and session tests also read the user-profile request the models send
 * once a page arrives.
 */
package com.tencent.wegame.comment.model

import com.tencent.container.app.BackendRule
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.ReplyItem
import com.tencent.mlol.comment.lego.item.ReplyCountBean
import com.tencent.wegame.comment.CommentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The multi comment list's models: pages, counts and removals of the main list; the floor of one comment. */
@RunWith(RobolectricTestRunner::class)
class CommentModelsTest {
    @get:Rule
    val server = BackendRule()

    /**
     * Each reply's content is its id, so a reply can be told apart by id alone in the assertions.
     */
    private fun reply(id: String, from: String) = ReplyItem().apply { reply_id = id; from_uuid = from; content = id }

    /**
     * The comment counts two replies and carries both as shown replies, so removing one leaves
     * exactly r2 shown and a count of 1.
     */
    private val item = CommentItem().apply {
        comment_id = "c1"; comment_uuid = "u1"; reply_num = 2; reply_ids = listOf(reply("r1", "u2"), reply("r2", "u3"))
    }

    /**
     * Builds one page with its index, a next token of "n" plus the index and the given total,
     * holding the listed comments in order.
     */
    private fun page(index: Int, total: Int, vararg comments: CommentEntity) =
        CommentPageEntity<CommentEntity>(true, index, "n$index", total).apply { setCommentList(comments.toList()) }

    @Test
    fun removalsOfTheMainListUpdateTheShownRepliesAndTheCount() {
        server.requestsOnOneThread()
        val model = MainCommentModel(1, CommentType.COMMENT_NEWEST, "t1", "tu")
        model.updatePageData(page(0, 10, CommentConverter.toCommentEntity(1, "t1", item)))
        // The second page reports a total of 0, yet the count stays 10, so a later page's total
        // must not overwrite the first.
        model.updatePageData(page(1, 0))
        assertEquals(10, model.totalCount)

        // Removing a shown reply answers OUT_SHOW and takes one off both the comment's reply count
        // (2 to 1) and the list total (10 to 9).
        val result = model.removeCommentFromPageData(CommentConverter.toReplyCommentEntity(1, "t1", "c1", reply("r1", "u2")))
        val comment = model.allCommentEntity.single()
        assertEquals(CommentModel.RemoveCommentResult.OUT_SHOW, result)
        assertEquals(listOf("r2"), comment.replyShowInfoList.map { it.commentId })
        assertEquals(1, comment.allReplyCount)
        assertEquals(9, model.totalCount)

        // Removing the comment itself takes the total from 9 to 7: one for the comment and one for
        // the single reply it still counts.
        assertEquals(CommentModel.RemoveCommentResult.COMMENT, model.removeCommentFromPageData(comment))
        assertEquals(7, model.totalCount)
        assertTrue(model.allCommentEntity.isEmpty())
    }

    @Test
    fun floorListsItsCommentFirstAndLoadsTheUsersOfItsReplies() {
        server.requestsOnOneThread()
        val parent = CommentConverter.toCommentEntity(1, "t1", item)
        // The parent comment is handed to the floor model, which puts it first in its own rows.
        val model = ChildCommentModel(1, CommentType.CHILD_COMMENT_HOT, "t1", "tu", parent)
        val first = CommentConverter.toReplyCommentEntity(1, "t1", "c1", reply("r1", "u2"))
        model.updatePageData(page(0, 2, first))

        // The request body must name both the parent's author u1 and the reply's author u2.
        val users = server.takeRequest("/go/user_profile/query/user").body.readUtf8()
        assertTrue(users, users.contains("u1") && users.contains("u2"))
        // Expected rows: the parent, a divider line, a reply-count row holding the page total of
        // 2, then the page's replies.
        val rows = model.allCommentEntity
        assertEquals(parent, rows[0])
        assertTrue(rows[1] is CommentLineEntity)
        assertEquals(2, (rows[2] as ReplyCountBean).replyCount)
        assertEquals(first, rows[3])
        // a first reply without praise turns the floor to time order
        assertEquals(CommentType.CHILD_COMMENT_TIME, model.commentType)
    }

    @Test
    fun replySessionLoadsTheUsersOfItsCommentToo() {
        server.requestsOnOneThread()
        // "r1" names the reply the session opens on; the page holds that same reply.
        val model = ReplySessionModel(1, CommentType.REPLY_SESSION, "t1", "tu", CommentConverter.toCommentEntity(1, "t1", item), "r1")
        model.updatePageData(page(0, 0, CommentConverter.toReplyCommentEntity(1, "t1", "c1", reply("r1", "u2"))))

        // As on the floor, the parent's author u1 is requested with the reply's author u2.
        val users = server.takeRequest("/go/user_profile/query/user").body.readUtf8()
        assertTrue(users, users.contains("u1") && users.contains("u2"))
        // Unlike the floor, the session's rows hold only the page's replies, without the parent.
        assertEquals(listOf("r1"), model.allCommentEntity.map { it.commentId })
    }
}
