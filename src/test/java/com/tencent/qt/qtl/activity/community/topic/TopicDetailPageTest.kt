/*
 * Opens valpage topic_detail uris with Screens.openInContainer, against answers on the label/stat
 * path. The tests check how the uri's parameters reach the request body, the texts the page
 * renders, the link the publish button opens, and the folding of a long description on two visits
 * in a row.
 */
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** valpage://topic_detail asks the label stat for its topic and shows the topic's name, counts and description. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun topicDetailShowsTheTopicTheBackendSends() {
        // The label name comes with a leading "#", but the page shows it without one ("Ranked
        // tips").
        server.answerByPath(mapOf("/go/moments/label/stat" to """{"result":0,"data":{"stat_list":[{"label_id":7,"label_name":"#Ranked tips",
            "read_num":1500,"topic_num":3,"content":"Share your climb","tabs":[]}]}}"""))

        val page = "valpage://topic_detail?topicId=7&postId=p-1"
        val activity = Screens.openInContainer(page)

        val body = JSONObject(server.takeRequest("/go/moments/label/stat").body.readUtf8())
        // topicId goes out as an int inside label_ids, and postId goes out as top_topic_id.
        assertEquals(7, body.getJSONArray("label_ids").getInt(0))
        assertEquals("p-1", body.getString("top_topic_id"))
        val view = activity.window.decorView
        Screens.awaitText(view, "Ranked tips")
        val texts = Screens.texts(view)
        // Worked numbers: read_num 1500 renders as "1.5k浏览" and topic_num 3 as "3条内容".
        assertTrue(texts.toString(), texts.containsAll(listOf("Ranked tips", "1.5k浏览", "3条内容", "Share your climb")))
    }

    @Test
    fun publishButtonOpensThePublishLinkFromTheTopic() {
        server.answerByPath(mapOf("/go/moments/label/stat" to """{"result":0,"data":{"stat_list":[{"label_id":7,"label_name":"Tips",
            "publish":{"text":"Post now","intent":"valpage://lol_community_post_publish?label_id=7"},"tabs":[]}]}}"""))
        val activity = Screens.openInContainer("valpage://topic_detail?topicId=7")
        val view = activity.window.decorView
        Screens.awaitText(view, "Post now")

        view.findViewById<android.view.View>(com.tencent.community.R.id.publish_btn).performClick()
        // The publish intent from the answer gets scene=2 appended: "...label_id=7" becomes
        // "...label_id=7&scene=2".
        assertEquals("valpage://lol_community_post_publish?label_id=7&scene=2", shadowOf(activity).nextStartedActivity.dataString)
    }

    /** A long description folds behind a tap on its expand button (a touch); on a second visit too, where the cached answer folds before the fetched one renders again. */
    @Test
    fun longDescriptionCollapsesAndExpandsOnTap() {
        // The Kotlin "\\n" puts a backslash-n into the JSON text, which the parser reads as a
        // newline, so the description has 30 lines.
        val long = (1..30).joinToString("\\n") { "line $it" }
        // Each pass answers with read_num equal to its pass number, so awaiting "1浏览" or "2浏览"
        // shows that this pass's fetched answer has rendered.
        for (reads in 1..2) {
            server.answerByPath(mapOf("/go/moments/label/stat" to """{"result":0,"data":{"stat_list":[{"label_id":7,"label_name":"Tips",
                "read_num":$reads,"content":"$long","tabs":[]}]}}"""))
            val view = Screens.openInContainer("valpage://topic_detail?topicId=7").window.decorView
            ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS)
            Screens.awaitText(view, "${reads}浏览")
            // Three rounds of layout and looper idling give the fold time to measure the text and
            // set a fixed, positive container height.
            repeat(3) { Screens.layOut(view); ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS) }
            val expand = view.findViewById<android.widget.CheckedTextView>(com.tencent.community.R.id.expend_btn)
            val container = view.findViewById<android.view.View>(com.tencent.community.R.id.content_container)
            assertEquals(android.view.View.VISIBLE, expand.visibility)
            assertTrue(container.layoutParams.height > 0)
            // A tap (a touch) rather than performClick; after it the container's height is
            // WRAP_CONTENT.
            Screens.tap(expand)
            assertEquals(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, container.layoutParams.height)
        }
    }
}
