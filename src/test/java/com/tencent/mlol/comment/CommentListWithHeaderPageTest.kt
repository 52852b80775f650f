package com.tencent.mlol.comment

import android.view.View
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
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
        assertTrue(request.body.readUtf8().contains("content42"))
        val root: View = activity.window.decorView
        Screens.awaitText(root, "comment under the header")
        assertEquals(true, Screens.texts(root).contains("comment under the header"))
    }
}
