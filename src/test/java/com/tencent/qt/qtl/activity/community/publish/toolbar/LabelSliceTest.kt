package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.widget.EditText
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.qtl.activity.community.publish.PublishActivity
import com.tencent.qt.qtl.activity.community.publish.PublishManager
import com.tencent.qt.qtl.activity.community.publish.label.LabelSelectBean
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

/** A topic picked while typing "#..." replaces the topic being typed, the nearest '#' before the cursor, and nothing before it. */
@RunWith(RobolectricTestRunner::class)
class LabelSliceTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun tearDown() {
        server.finishRequests()
        PublishManager.INSTANCE.release()
    }

    @Test
    fun pickedTopicReplacesOnlyTheTopicBeingTyped() {
        val app = RuntimeEnvironment.getApplication()
        server.requestsOnOneThread()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://lol_community_post_publish?draft_content=%23LoL%20hi%20%23ga"))
        val page = Robolectric.buildActivity(PublishActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val body = page.findViewById<EditText>(R.id.publish_body_edit)
        body.setSelection(body.length())

        EventCenter.getInstance().post("publish_select_label", LabelSelectBean(labelid = 7, labelname = "#Gank"))

        assertEquals("#LoL hi #Gank ", body.text.toString())
    }
}
