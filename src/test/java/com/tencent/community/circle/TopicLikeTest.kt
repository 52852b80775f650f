/*
 * Calls likeTopic directly with a callback that sets a flag on success. One queued answer serves
 * the single request, which must go to the like path and carry the post id as topic_id.
 */
package com.tencent.community.circle

import com.tencent.community.circle.protocol.UgcFriendProtocolManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qt.qtl.activity.ugc.protocol.LikeResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Liking a post sends its id to the backend and tells the caller it went through. */
@RunWith(RobolectricTestRunner::class)
class TopicLikeTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun likeTopicPostsTheTopicId() {
        // From here on the app's requests run one after another on a single executor owned by this
        // test, which is stopped after it.
        server.requestsOnOneThread()
        // Queued answers are served in order; one is enough because the like is the only request
        // expected.
        server.enqueue("""{"result":0,"msg":"","data":{}}""")
        var liked = false

        UgcFriendProtocolManager.likeTopic("post9", object : BaseProtocol.ProtocolCallback<LikeResult?> {
            override fun onSuccess(result: LikeResult?, fromCache: Boolean) {
                liked = true
            }

            // A failure leaves the flag false, so the final assertion fails.
            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })

        // This takes whatever request comes next with no path filter, so any other request sent
        // first would fail the path check below.
        val request = server.takeRequest()
        assertEquals("/go/moments/topic/like", request.requestUrl!!.encodedPath())
        assertEquals("post9", JSONObject(request.body.readUtf8()).getString("topic_id"))
        // The flag is set by the callback only after the answer is handled, so the test waits for
        // it before asserting.
        Screens.await { liked }
        assertTrue(liked)
    }
}
