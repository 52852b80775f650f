/*
 * Drives CommentFilterViewModel and ReplyRepository directly against the BackendRule server, with
 * no UI. Each test queues one answer, checks the JSON body of the request that follows, and then
 * reads the outcome through the local await helper. The helper idles the Robolectric main looper
 * on each poll so that results posted to the main thread get delivered.
 */
package com.tencent.mlol.comment

import com.tencent.container.app.BackendRule
import com.tencent.mlol.comment.list.CommentFilterViewModel
import com.tencent.mlol.comment.list.ReplyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The comment list and the reply session load their pages from the backend. */
@RunWith(RobolectricTestRunner::class)
class CommentListLoadTest {
    @get:Rule
    val server = BackendRule()

    @Before
    fun setUp() {
        // Runs before each test.
        server.requestsOnOneThread()
    }

    @Test
    fun commentListShowsTheServersPage() {
        server.enqueue("""{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"c1","comment_uuid":"u1","content":"hello","timestamp":1700000000,"favour_num":3}],
            "next_start_time":"t2","total_num":5}}""")
        val viewModel = CommentFilterViewModel()
        // The target id is sent as topic_id.
        viewModel.setup(CommentParamBuilder().setTargetId("topic1").build(), "")
        // The filter key goes into the request unchanged, as list_key.
        viewModel.setFilterKey("new*")
        viewModel.refresh(true)

        val request = server.takeRequest()
        assertEquals("/go/comment/list", request.requestUrl!!.encodedPath())
        val body = JSONObject(request.body.readUtf8())
        assertEquals("topic1", body.getString("topic_id"))
        assertEquals("new*", body.getString("list_key"))
        // The state arrives through LiveData after main-looper work, so it is polled rather than
        // read once.
        val state = await { viewModel.getStateLiveData().value }
        // After a successful page the state's status is 1.
        assertEquals(1, state.status)
        assertEquals("hello", state.commentList.single().content)
        assertEquals(1700000000000L, state.commentList.single().postTime)
        assertEquals(5, state.totalNum)
        // With next_start_time "t2" and a total of 5 against one comment received, more pages are
        // reported.
        assertTrue(state.hasMore)
    }

    /**
     * Opt-in is needed for Deferred.getCompleted, used below.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun replySessionListsTheRepliesOfTheComment() {
        server.enqueue("""{"result":0,"msg":"","data":{"reply_list":[
            {"reply_id":"r1","from_uuid":"u2","to_uuid":"u1","content":"re"}],"next_start_time":"","total_num":1}}""")
        // The protocol type carries the comment id and the topic-data JSON carries the reply id,
        // as the body checks below confirm.
        val param = CommentParamBuilder().setTargetId("topic1").setProtocolType("c1").setTopicDataJson("r1").build()
        // The answer comes on the main thread, so the test thread (the main one) must not block on it.
        val replies = CoroutineScope(Dispatchers.Unconfined).async { ReplyRepository().getReplies(param, "") }

        val body = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("c1", body.getString("comment_id"))
        assertEquals("r1", body.getString("reply_id"))
        // Reads the result only after the Deferred has completed, so getCompleted never throws
        // here.
        val result = await { if (replies.isCompleted) replies.getCompleted() else null }
        assertTrue(result.isSuccess)
        assertEquals("re", result.data!!.replyList!!.single().content)
    }

    /**
     * Polls for up to 10 seconds: it idles the main looper, returns the first non-null read, and
     * otherwise sleeps 20 ms. At about 20 ms per round, that is roughly 500 tries before it throws
     * AssertionError("no value").
     */
    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // Any non-null value ends the wait at once, so null can never be the awaited value.
            read()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no value")
    }
}
