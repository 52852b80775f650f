package com.tencent.qt.qtl.activity.community.publish

import android.net.Uri
import android.os.Looper
import android.view.View
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import org.junit.After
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
import java.util.concurrent.Executors

/** valpage://lol_community_post_publish: the page opened with a text and a picture publishes them, then closes. */
@RunWith(RobolectricTestRunner::class)
class PublishPostTest {
    @get:Rule
    val server = BackendRule()
    private val executor = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        executor.shutdownNow()
        // The post's sticky publishing state is process-wide.
        PublishManager.INSTANCE.release()
    }

    @Test
    fun publishSendsTextAndPicture() {
        val app = RuntimeEnvironment.getApplication()
        HttpProtocolUtils.setExecutors(executor, executor)
        val link = Uri.parse("valpage://lol_community_post_publish").buildUpon()
            .appendQueryParameter("draft_content", "hello summoners")
            .appendQueryParameter("pics", """[{"file":"https://pic.example/post.jpg","isNetworkPic":true}]""")
            .build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, link))
        val activity = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        repeat(3) { server.enqueue("""{"result":0,"msg":"","data":{"topic_id":"t1","feeds_data":""}}""") }
        activity.findViewById<View>(R.id.publish_send).performClick()

        val post = JSONObject(server.takeRequest("/go/moments/topic/publish").body.readUtf8())
        assertEquals("hello summoners", post.getString("body"))
        assertEquals("https://pic.example/post.jpg", post.getJSONArray("pics").getJSONObject(0).getString("imageUrl"))
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
    }
}
