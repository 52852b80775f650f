package com.tencent.qt.qtl.activity.community.topic

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://topic_detail asks the label stat for its topic and shows the topic's name, counts and description. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun topicDetailShowsTheTopicTheBackendSends() {
        val app = RuntimeEnvironment.getApplication()
        server.enqueue("""{"result":0,"data":{"stat_list":[{"label_id":7,"label_name":"#Ranked tips",
            "read_num":1500,"topic_num":3,"content":"Share your climb","tabs":[]}]}}""")

        val page = "valpage://topic_detail?topicId=7&postId=p-1"
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", page).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val body = JSONObject(server.takeRequest("/go/moments/label/stat").body.readUtf8())
        assertEquals(7, body.getJSONArray("label_ids").getInt(0))
        assertEquals("p-1", body.getString("top_topic_id"))
        val view = activity.window.decorView
        Screens.awaitText(view, "Ranked tips")
        val texts = Screens.texts(view)
        assertTrue(texts.toString(), texts.containsAll(listOf("Ranked tips", "1.5k浏览", "3条内容", "Share your climb")))
    }
}
