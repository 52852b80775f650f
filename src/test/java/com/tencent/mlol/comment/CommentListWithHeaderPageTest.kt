package com.tencent.mlol.comment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.comment.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** valpage://comment_list_with_header opens with one comments tab: the comments of its contentId. */
@RunWith(RobolectricTestRunner::class)
class CommentListWithHeaderPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun headerPageShowsTheCommentsOfItsContent() {
        server.requestsOnOneThread()
        server.enqueue("""{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"hc1","comment_uuid":"headerPageUser1","content":"comment under the header","timestamp":1700000000}],
            "next_start_time":"","total_num":1}}""")

        val uri = "valpage://comment_list_with_header?contentId=content42"
        val activity = Screens.openInContainer(uri)

        val request = server.takeRequest("/go/comment/list")
        // The contentId reaches the request body of the list.
        assertTrue(request.body.readUtf8().contains("content42"))
        val root: View = activity.window.decorView
        Screens.awaitText(root, "comment under the header")
        assertEquals(true, Screens.texts(root).contains("comment under the header"))
    }

    /**
     * Written by onRnEvent and read once the button has been clicked.
     */
    private var rnEvent: Map<String, Any?>? = null

    @TopicSubscribe(topic = RnEventBus.TOPIC_RN_TO_JS)
    fun onRnEvent(data: Map<String, Any?>) { rnEvent = data }

    /** A navigation-bar button of rightBtns sends its event to its page with the content id. */
    @Test
    fun rightButtonSendsItsEventToItsPage() {
        // An empty list answer lets the page load with no rows.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[],"total_num":0}}"""))
        val buttons = """[{"icon":"http://127.0.0.1/more.png","event":"onMoreClick","page":"contentPage"}]"""
        // appendQueryParameter encodes the rightBtns JSON so it survives as one query value.
        val activity = Screens.openInContainer(Uri.parse("valpage://comment_list_with_header").buildUpon()
            .appendQueryParameter("contentId", "content43").appendQueryParameter("rightBtns", buttons).build().toString())
        // Registered after the page has opened and unregistered right after the click. The
        // assertions therefore rely on the event being delivered during performClick.
        EventCenter.getInstance().register(this)

        activity.titleView.findView<ViewGroup>(R.id.nav_right_buttons).getChildAt(0).performClick()
        EventCenter.getInstance().unregister(this)
        assertEquals(listOf("onMoreClick", "contentPage"), listOf(rnEvent?.get(RnEventBus.KEY_EVENT), rnEvent?.get(RnEventBus.KEY_TARGET)))
        // The params arrive as a Bundle carrying the page's contentId.
        assertEquals("content43", (rnEvent?.get(RnEventBus.KEY_PARAMS) as Bundle).getString("contentId"))
    }
}
