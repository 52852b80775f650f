/*
 * Posts a PostConfProtocol built with true, using a callback that stores the parsed result. It
 * then checks that the request body carries is_video as true, and once the callback has fired it
 * checks the tag list.
 */
package com.tencent.qt.qtl.activity.community.tag

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.protocol.BaseProtocol
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The topics a video post may carry come from the post config. */
@RunWith(RobolectricTestRunner::class)
class PostConfProtocolTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun videoPostConfigListsTopics() {
        // enqueue queues one answer for the next request, whatever its path.
        server.enqueue("""{"result":0,"data":{"tag_list":[{"id":"7","name":"Clips"}]}}""")

        var result: GetTagListResult? = null
        PostConfProtocol(true).post(object : BaseProtocol.ProtocolCallback<GetTagListResult> {
            override fun onSuccess(data: GetTagListResult?, fromCache: Boolean) {
                result = data
            }

            // A failure leaves result null, so the await below never sees it set.
            override fun onFail(errCode: Int, errMsg: String?) {}
        })

        val body = JSONObject(server.takeRequest("/go/moments/topic/post_conf").body.readUtf8())
        assertTrue(body.getBoolean("is_video"))
        Screens.await { result != null }
        // Expects exactly one TagInfo, with id "7" and name "Clips".
        assertEquals(listOf(TagInfo("7", "Clips")), result?.tag_list)
    }
}
