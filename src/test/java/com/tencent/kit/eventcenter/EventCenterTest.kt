/*
 * Binds a comment with five praises to a praise layout attached to an activity. It then posts a
 * praise change for the same topic and comment from another thread, runs the main looper, and
 * reads the shown count.
 */
package com.tencent.kit.eventcenter

import android.app.Activity
import android.widget.TextView
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.view.PraiseLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A topic posted on EventCenter reaches the @TopicSubscribe method of an attached view, on the main thread. */
@RunWith(RobolectricTestRunner::class)
class EventCenterTest {
    @Test
    fun praiseChangedElsewhereUpdatesTheShownCount() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val praise = PraiseLayout(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(praise)
        // The topic and comment ids here are the ones the event has to match.
        praise.bindComment(CommentEntity().apply { topicId = "t1"; commentId = "c1"; paraisedCount = 5 })

        // The event carries the same ids and a new count, 12; context is null.
        val event = mapOf("context" to null, "topic_id" to "t1", "comment_id" to "c1", "favor_num" to 12)
        // Joined so the post has fully happened before the main looper is run below.
        Thread { EventCenter.getInstance().post("comment_praise_changed", event) }.apply { start(); join() }
        // Delivery is posted to the main thread, so nothing changes until the looper runs.
        ShadowLooper.idleMainLooper()

        assertEquals("12", praise.findViewById<TextView>(R.id.comment_item_praise_count).text.toString())
    }
}
