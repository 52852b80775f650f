package com.tencent.mlol.comment

import android.content.Intent
import android.net.Uri
import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://comment_list_with_header opens with one comments tab: the comments of its contentId. */
@RunWith(RobolectricTestRunner::class)
class CommentListWithHeaderPageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun headerPageShowsTheCommentsOfItsContent() {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        server.enqueue("""{"result":0,"msg":"","data":{"comment_list":[
            {"comment_id":"hc1","comment_uuid":"headerPageUser1","content":"comment under the header","timestamp":1700000000}],
            "next_start_time":"","total_num":1}}""")

        val uri = "valpage://comment_list_with_header?contentId=content42"
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", uri).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val started: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, started).setup().get()

        val request = server.takeRequest("/go/comment/list")
        assertTrue(request.body.readUtf8().contains("content42"))
        val root: View = activity.window.decorView
        Screens.awaitText(root, "comment under the header")
        assertEquals(true, Screens.texts(root).contains("comment under the header"))
    }
}
