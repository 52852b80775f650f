/*
 * Shows that a comment whose favour_style is "arcane" gets the arcane praise drawable. The backend
 * rule answers the comment list path with a single such comment. The test opens the comment list
 * page through the container route and builds the started FragmentUriActivity. It waits for the
 * comment's text and then inspects the praise icon of the one bound item.
 */
package com.tencent.app.base.praise

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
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

/** A comment whose praise style is "arcane" shows the arcane praise icon in the comment list. */
@RunWith(RobolectricTestRunner::class)
class PraiseStyleTest {
    @get:Rule
    val server = BackendRule()


    @Test
    fun arcaneCommentShowsArcanePraiseIcon() {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        // The answer holds one comment with favour_num 1, so the list binds exactly one item and
        // one praise icon.
        server.answerByPath(mapOf("/go/comment/list" to """{"result":0,"msg":"","data":{"comment_list":[{"comment_id":"c7","comment_uuid":"u7",
            "content":"arcane comment","timestamp":1700000000,"favour_num":1,"favour_style":"arcane"}],"next_start_time":"","total_num":1}}"""))
        val uri = "valpage://comment_list?targetId=topic7&showInputViewFlag=false"
        // appendQueryParameter encodes the inner page uri, so its own "?" and "&" stay inside the
        // container's "uri" value. jump returns true only when the route is handled.
        assertTrue(ActivityRouteManager.getInstance().jump(app, Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", uri).build().toString()))
        val started: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, started).setup().get()
        val list = activity.findViewById<RecyclerView>(com.tencent.mlol.comment.impl.R.id.comment_list_recycler_view)
        // Waiting for the comment text ensures the item is bound before its icon is read.
        Screens.awaitText(list, "arcane comment")

        // findViewById returns the first match in the list, which is the only comment's icon.
        val icon = list.findViewById<ImageView>(R.id.comment_item_zan_icon)
        // createdFromResId names the resource the drawable was built from, so it tells the arcane
        // selector apart from other praise drawables.
        assertEquals(R.drawable.comment_praise_solid_gray_selector_arcane, shadowOf(icon.drawable).createdFromResId)
    }
}
