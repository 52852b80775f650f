package com.tencent.video_center.arcane

import android.net.Uri
import android.os.Looper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.videocenter.R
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

/** valpage://arcane/comment (registered at the start) loads the comments of the video its page switches to. */
@RunWith(RobolectricTestRunner::class)
class ArcaneCommentRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun pullingUpAddsTheNextPageAfterTheFirst() {
        val activity = openWithFirstPage("t2")
        server.answerByPath(mapOf("/go/comment/list" to """{"code":0,"data":{"comment_list":[{"comment_id":"c52","content":"Second one","comment_uuid":"u52","timestamp":1700000052}],"next_start_time":""}}"""))
        // What the layout calls when the user pulls up at the end of the list.
        val layout = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(layout) as OnLoadMoreListener).onLoadMore(layout)
        assertEquals("t2", JSONObject(server.takeRequest("/go/comment/list").body.readUtf8()).getString("start_time"))
        awaitText(activity.window.decorView, "Second one")
        assertEquals(listOf("Great episode", "Second one"), texts(activity.window.decorView).filter { it == "Great episode" || it == "Second one" })
    }

    private fun openWithFirstPage(next: String): FragmentUriActivity {
        server.answerByPath(mapOf("/go/comment/list" to """{"code":0,"data":{"comment_list":[{"comment_id":"c51","content":"Great episode","comment_uuid":"u51","timestamp":1700000051}],"next_start_time":"$next"}}"""))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://arcane/comment").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.contentFragment is ArcaneCommentFragment)

        EventCenter.getInstance().post(VideoChangedEvent(activity.hashCode(), "u51", "arcane_c51_v51"))
        val request = server.takeRequest("/go/comment/list")
        assertEquals("arcane_c51_v51", JSONObject(request.body.readUtf8()).getString("topic_id"))
        awaitText(activity.window.decorView, "Great episode")
        assertTrue(texts(activity.window.decorView).contains("Great episode"))
        return activity
    }
}
