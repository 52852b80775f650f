/*
 * Opens the vip guest frame page in a container with a target id, a filter config key and the
 * MarqueeBoard header key. The mock backend answers the comment list, the filter config and the
 * topic guide by path. The test waits until the guest comment and the host's guide are both on the
 * list. It then consumes the first list request, taps the Newest tab and reads list_key from the
 * request that follows.
 */
package com.tencent.comment.supertopic

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.impl.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * valpage://vip_guest_frame: the marquee board of its header key shows the host's guide over the guests' comments,
 * and a tap on another filter tab of its config asks for the comments of that tab's key.
 */
@RunWith(RobolectricTestRunner::class)
class VipGuestFramePageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun showsTheHostGuideAndSwitchesFilter() {
        // The filter config offers two tabs: hot is the default (is_default 1) and new is the
        // other, which the test taps later.
        server.answerByPath(mapOf(
            "/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[
                {"comment_id":"g1","comment_uuid":"u1","content":"guest comment","timestamp":1700000000}],"next_start_time":"","total_num":1}}""",
            "/go/zone/kv" to """{"filter":[{"key":"hot","title":"Hottest","is_default":1},{"key":"new","title":"Newest","is_default":0}]}""",
            "/go/comment/topic_guide" to """{"result":0,"data":{"guides":[{"icon":"","name":"Host","text":"Welcome all","intent":""}]}}"""))
        // appendQueryParameter encodes each value, so the page receives the keys exactly as
        // written here.
        val uri = Uri.parse("valpage://vip_guest_frame").buildUpon().appendQueryParameter("targetId", "st1")
            .appendQueryParameter("configKey", "super_topic_comment_filter").appendQueryParameter("headerKey", "MarqueeBoard")
            .build().toString()
        val activity = Screens.openInContainer(uri)
        val list = activity.findViewById<View>(R.id.comment_list_recycler_view)

        // The comments and the guide come from separate requests that may answer in either order,
        // so each text is awaited on its own.
        Screens.awaitText(list, "guest comment")
        Screens.awaitText(list, "Welcome all")
        // The message argument is the list of texts, so a failure shows what was on screen.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(listOf("Host", "Welcome all", "guest comment")))
        // Consuming the default tab's list request here means the next takeRequest on this path
        // returns the one the tap causes.
        server.takeRequest("/go/comment/list")
        // first throws if no text view reads Newest. The click goes to the text's parent view, the
        // tab's container.
        val newest = allTexts(list).first { it.text.toString() == "Newest" }
        (newest.parent as View).performClick()

        // new is the key of the second filter entry in the config answer.
        assertEquals("new", JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("list_key"))
    }

    /**
     * Walks the view tree depth-first in child order, so first picks the earliest match in layout
     * order. Views that are neither text views nor groups add nothing, and subclasses of TextView
     * such as buttons are included.
     */
    private fun allTexts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
