/*
 * Checks how CommentConverter turns server CommentItem and ReplyItem objects into list entities.
 * It covers praise, top and god flags, reply counts, conversion of second timestamps to
 * milliseconds, the preview list of replies shown under a comment, null input, and the parent
 * comment that a reply entity keeps.
 */
package com.tencent.mlol.comment

import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.mlol.comment.entity.ReplyItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server's comments and replies as the lists hold them: flags, counts and the reply's parent. */
@RunWith(RobolectricTestRunner::class)
class CommentConverterTest {
    @Test
    fun commentFlagsAndShownReplies() {
        val comment = CommentConverter.toCommentEntity(1, "t1", CommentItem().apply {
            // favour_stat 1 marks the comment as praised by the user. An is_god_comment of 2 is
            // not read as a good comment.
            comment_id = "c1"; favour_stat = 1; is_write_top_comment = 1; is_god_comment = 2; reply_num = 7
            reply_ids = listOf(ReplyItem().apply { reply_id = "r1"; from_uuid = "u2"; timestamp = 2; pic_url = listOf("p") })
        })
        assertTrue(comment.isSelfParaised)
        assertTrue(comment.isTopComment)
        assertFalse(comment.isGoodComment)
        assertEquals(7, comment.allReplyCount)
        // The comment sets no timestamp, so postTime stays 0.
        assertEquals(0L, comment.postTime)
        val shown = comment.replyShowInfoList.single()
        assertEquals("u2", shown.fromUuid)
        // A reply timestamp of 2 seconds becomes 2000 milliseconds.
        assertEquals(2000L, shown.postTime)
        assertEquals(listOf("p"), shown.imageList)
        // With no reply_ids, the preview list is empty but not null.
        assertTrue(CommentConverter.toCommentEntity(1, "t1", CommentItem()).replyShowInfoList.isEmpty())
        // A null item gives a null entity.
        assertNull(CommentConverter.toCommentEntity(1, "t1", null))
    }

    @Test
    fun replyKnowsItsParentAndCountsOnlyAPraiseOfOne() {
        val reply = CommentConverter.toReplyCommentEntity(1, "t1", "c1", ReplyItem().apply {
            // favour_stat 2 is not a praise by the user, and no favour_num is set, so the praise
            // count is 0.
            reply_id = "r1"; from_uuid = "u2"; to_uuid = "u1"; favour_stat = 2; timestamp = 1700000000
        })
        assertEquals("r1", reply.commentId)
        assertEquals("u1", reply.toUuid)
        assertEquals("c1", reply.parentComment.commentId)
        assertEquals("t1", reply.parentComment.topicId)
        assertFalse(reply.isSelfParaised)
        assertEquals(0, reply.paraisedCount)
        // 1700000000 seconds × 1000 = 1700000000000 ms, beyond the Int range, hence the Long
        // literal.
        assertEquals(1700000000000L, reply.postTime)
    }
}
