/*
 * Uses the ICommentDataService found through ServiceLocator. registerTopicData stores a TopicData
 * in CacheManager under "TopicInfo_<type>_<doc_id>". When jump_info is empty it takes the page
 * URI, and when detail_url is missing it builds one from that URI. queryCommentCount posts the
 * topic to /go/comment/count and exposes the count through a value that is filled in
 * asynchronously.
 */
package com.tencent.mlol.comment

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The comment data service of the started app: a page's topic is kept for its comments, and a topic's count is asked of the backend. */
@RunWith(RobolectricTestRunner::class)
class CommentDataServiceTest {
    @get:Rule
    val server = BackendRule()

    /**
     * A getter, so each use asks the locator again rather than holding an instance.
     */
    private val service get() = ServiceLocator.getService(ICommentDataService::class.java)

    @Test
    fun topicWithoutLinksGetsThePageAsBoth() {
        service.registerTopicData(3, """{"doc_id":"d1","jump_info":""}""", "valpage://news?id=1")
        val topic = CacheManager.getInstance().get("TopicInfo_3_d1", TopicData::class.java)
        assertEquals("valpage://news?id=1", topic.jump_info)
        // The page URI is percent-encoded as the intent parameter, with ":" as %3A, "/" as %2F,
        // "?" as %3F and "=" as %3D.
        assertEquals("https://comment.example/openmlol.html?intent=valpage%3A%2F%2Fnews%3Fid%3D1", topic.detail_url)

        service.registerTopicData(3, """{"doc_id":"d2","jump_info":"valpage://own","detail_url":"https://own"}""", "valpage://news")
        // A topic that brings its own detail_url keeps it instead of getting one built from the
        // page.
        assertEquals("https://own", CacheManager.getInstance().get("TopicInfo_3_d2", TopicData::class.java).detail_url)
    }

    @Test
    fun countIsTheFirstNumberOrZeroOnFailure() {
        server.requestsOnOneThread()
        // The two answers are used in queue order: the first for t1 and the second, a failure, for
        // t2.
        server.enqueue("""{"result":0,"msg":"","data":{"num_list":[{"comment_num":12},{"comment_num":3}]}}""")
        server.enqueue("""{"result":-1,"msg":"no"}""")

        val count = service.queryCommentCount(1, "t1")
        assertEquals("t1", JSONObject(server.takeRequest("/go/comment/count").body.readUtf8()).getString("topic_id"))
        val failed = service.queryCommentCount(1, "t2")
        // Both values are set asynchronously, so the test polls until neither is null.
        Screens.await { count.value != null && failed.value != null }
        // Of num_list [12, 3], only the first entry counts, and the failed answer (result -1)
        // yields 0.
        assertEquals(12, count.value)
        assertEquals(0, failed.value)
    }
}
