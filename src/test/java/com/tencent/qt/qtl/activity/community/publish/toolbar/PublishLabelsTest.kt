package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.view.View
import android.widget.EditText
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.activity.community.publish.PublishActivity
import com.tencent.qt.qtl.activity.community.publish.PublishManager
import org.json.JSONObject
import org.junit.After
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

/**
 * The publish page started from a feed list: the label slice asks what topics the list key stands
 * for, writes the ordinary topic into the text, shows the super topic in the label panel, and the
 * post carries both.
 */
@RunWith(RobolectricTestRunner::class)
class PublishLabelsTest {
    @get:Rule
    val server = BackendRule()
    private val executor = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        executor.shutdownNow()
        PublishManager.INSTANCE.release()
    }

    @Test
    fun listKeyTopicsGoIntoTextPanelAndPost() {
        val app = RuntimeEnvironment.getApplication()
        HttpProtocolUtils.setExecutors(executor, executor)
        server.enqueue("""{"result":0,"data":{"labels":[{"labelid":31,"labelname":"Jungle","is_super":0},
            {"labelid":32,"labelname":"Worlds","is_super":1}]}}""")
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://lol_community_post_publish?list_key=channelId*3"))
        val activity = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertEquals("channelId*3", JSONObject(server.takeRequest("/go/moments/topic/list_key_parse").body.readUtf8()).getString("list_key"))
        Screens.awaitText(activity.window.decorView, "#Worlds#")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.super_topic_recycler).visibility)
        assertEquals("#Jungle ", activity.findViewById<EditText>(R.id.publish_body_edit).text.toString())

        repeat(3) { server.enqueue("""{"result":0,"msg":"","data":{"topic_id":"t3","feeds_data":""}}""") }
        activity.findViewById<View>(R.id.publish_send).performClick()
        val labels = JSONObject(server.takeRequest("/go/moments/topic/publish").body.readUtf8()).getJSONArray("labels")
        assertEquals(listOf(32, 31), (0 until labels.length()).map { labels.getInt(it) })
    }
}
