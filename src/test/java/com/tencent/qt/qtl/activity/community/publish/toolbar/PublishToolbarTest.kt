package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import com.tencent.qt.qtl.activity.community.publish.PublishActivity
import com.tencent.qt.qtl.activity.community.publish.PublishManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors

/** The publish page's toolbar: the face toggle opens and closes the face panel, the visibility picked goes out with the post. */
@RunWith(RobolectricTestRunner::class)
class PublishToolbarTest {
    @get:Rule
    val server = BackendRule()
    private val executor = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        executor.shutdownNow()
        PublishManager.INSTANCE.release()
    }

    @Test
    fun toolbarActionsShapeThePost() {
        val app = RuntimeEnvironment.getApplication()
        HttpProtocolUtils.setExecutors(executor, executor)
        assertEquals(true, ActivityRouteManager.getInstance().jump(app, "valpage://lol_community_post_publish?draft_content=gg"))
        val activity = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val face = activity.findViewById<TextView>(R.id.publish_face_check)
        face.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.publish_face_panel).visibility)
        assertEquals("键盘", face.text.toString())
        face.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.publish_face_panel).visibility)

        activity.findViewById<View>(R.id.publish_visibility).performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(com.tencent.qt.qtl.R.id.list)
        list.performItemClick(list, 1, 1)
        assertEquals("仅自己可见", activity.findViewById<TextView>(R.id.publish_visibility).text.toString())

        repeat(3) { server.enqueue("""{"result":0,"msg":"","data":{"topic_id":"t2","feeds_data":""}}""") }
        activity.findViewById<View>(R.id.publish_send).performClick()
        val post = JSONObject(server.takeRequest("/go/moments/topic/publish").body.readUtf8())
        assertEquals("self", post.getString("visibilityMode"))
    }
}
