/*
 * Three tests open the personal comments page through the container route, each passing the same
 * two filters as a JSON query parameter. They check the bodies the page sends to the stubbed
 * backend. Requests are taken in the order they were sent, so each earlier request is consumed
 * before the next is read. A filter is picked by tapping a row in the popup that the filter header
 * opens.
 */
package com.tencent.sns.mval.comment

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.qtl.sns.R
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The personal comments page (valpage://val_personal_comment_list) asks for the rating of the
 * default filter, shows that filter in its header, and asks again for the filter the user picks.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalCommentFilterTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun pickedFilterReloadsTheRating() {
        server.enqueue(RATE)
        val activity = openPage()

        // The first get_rate carries season1 because that filter has is_default 1 in openPage's
        // list.
        assertEquals("season1", JSONObject(server.takeRequest("/go/vote/get_rate").body.readUtf8()).getString("rate_id"))
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "S1")
        assertTrue(Screens.texts(view).contains("S1"))

        pickSecondFilter(view)
        assertEquals("season2", JSONObject(server.takeRequest("/go/vote/get_rate").body.readUtf8()).getString("rate_id"))
        // in the filter list a line parts the first filter from the second
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 0's divider must be laid out with a non-zero height and carry a background, so it is
        // both sized and drawn.
        assertTrue(rows.getChildAt(0).findViewById<android.view.View>(R.id.line).run { height > 0 && background != null })
    }

    /** After another filter is picked (the list is bound again), the author-only switch asks for the list once per tap. */
    @Test
    fun authorSwitchAfterAFilterPickAsksOncePerTap() {
        server.answerByPath(mapOf("/go/vote/get_rate" to RATE))
        val view = openPage().contentFragment!!.requireView()
        // The first comment-list request is consumed so that later takeRequest calls line up with
        // the pick and with each tap.
        server.takeRequest("/go/comment/list")
        pickSecondFilter(view)
        server.takeRequest("/go/comment/list")
        // Two taps toggle the switch: the first asks with list_key author* and the second with an
        // empty key, one request per tap.
        for (key in listOf("author*", "")) {
            Screens.layOut(view)
            view.findViewById<android.view.View>(com.tencent.mlol.comment.impl.R.id.comment_title_full_author).performClick()
            assertEquals(key, JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("list_key"))
        }
    }

    /** When the comments of the rating fail to load, the list shows the server's message. */
    @Test
    fun failedCommentListShowsTheServersMessage() {
        server.answerByPath(mapOf("/go/vote/get_rate" to RATE, "/go/comment/list" to """{"result":1,"msg":"comments are resting"}"""))
        val view = openPage().contentFragment!!.requireView()
        server.takeRequest("/go/comment/list")
        Screens.awaitText(view, "comments are resting")
        assertTrue(Screens.texts(view).contains("comments are resting"))
    }

    private fun pickSecondFilter(view: android.view.View) {
        // The whole window is laid out first, so the header has bounds when it is tapped.
        Screens.layOut(view.rootView)
        Screens.tap(view.findViewById(R.id.fl_comment_filter))
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // Child 1 of the popup's rows is season2, following the order of openPage's filter list.
        Screens.tap(rows.getChildAt(1).findViewById(R.id.fl_comment_selected))
        // The main looper runs for one second so that work posted by the pick is done before the
        // caller takes the next request.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun openPage(): FragmentUriActivity {
        val app = RuntimeEnvironment.getApplication()
        // Each filter's key is sent as rate_id and its title is shown in the header; is_default
        // marks the filter asked for first.
        val filters = """[{"key":"season1","title":"S1","is_default":1},{"key":"season2","title":"S2","is_default":0}]"""
        val page = Uri.parse("valpage://val_personal_comment_list").buildUpon()
            .appendQueryParameter("comment_filter_key", filters).build().toString()
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", page).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        return Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
    }

    private companion object {
        /**
         * RATE answers season1 whatever filter was asked, so the tests judge the request bodies,
         * not this answer.
         */
        const val RATE = """{"result":0,"data":{"rate_id":"season1","average":8.6,"max_rate":5,"my_rate":4,"distribute":[]}}"""
    }
}
