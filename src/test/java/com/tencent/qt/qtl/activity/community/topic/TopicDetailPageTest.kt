package com.tencent.qt.qtl.activity.community.topic

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** valpage://topic_detail asks the label stat for its topic and shows the topic's name, counts and description. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun topicDetailShowsTheTopicTheBackendSends() {
        server.answerByPath(mapOf("/go/moments/label/stat" to """{"result":0,"data":{"stat_list":[{"label_id":7,"label_name":"#Ranked tips",
            "read_num":1500,"topic_num":3,"content":"Share your climb","tabs":[]}]}}"""))

        val page = "valpage://topic_detail?topicId=7&postId=p-1"
        val activity = Screens.openInContainer(page)

        val body = JSONObject(server.takeRequest("/go/moments/label/stat").body.readUtf8())
        assertEquals(7, body.getJSONArray("label_ids").getInt(0))
        assertEquals("p-1", body.getString("top_topic_id"))
        val view = activity.window.decorView
        Screens.awaitText(view, "Ranked tips")
        val texts = Screens.texts(view)
        assertTrue(texts.toString(), texts.containsAll(listOf("Ranked tips", "1.5k浏览", "3条内容", "Share your climb")))
    }
}
