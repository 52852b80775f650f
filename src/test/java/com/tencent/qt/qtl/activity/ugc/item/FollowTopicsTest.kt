/*
 * Builds a followed-topics card by hand and shows it as the only item of a BaseAdapter in a
 * RecyclerView. It then clicks the first topic and the "more" view. The first bean is kept as
 * fresh so the test can read has_new after the click, which shows that the item changes the bean
 * it was given.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.community.R
import com.tencent.container.app.Screens
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.qt.qtl.activity.ugc.data.FollowTopicBean
import com.tencent.qt.qtl.activity.ugc.entity.TopicFeedEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The followed-topics row shows each topic; tapping a new one opens it and marks it read; "more" opens the card's link. */
@RunWith(RobolectricTestRunner::class)
class FollowTopicsTest {

    @Test
    fun rowOpensTopicsAndMarksThemRead() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The header's intent is the link "more" opens. The body starts empty and gets its topics
        // assigned next.
        val card = Gson().fromJson("{\"feedNews\":{\"header\":{\"intent\":\"valpage://news?zone=alltopics\"},\"body\":{}}}",
            TopicFeedEntity::class.java)
        val fresh = FollowTopicBean().apply { labelid = 4177; labelname = "Patch talk"; has_new = 1 }
        card.feedBody.label_card_data = listOf(fresh, FollowTopicBean().apply { labelid = 52; labelname = "Builds" })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = BaseAdapter(activity).apply { addItem(FollowTopicItem(activity, card)) }
        activity.setContentView(list)
        // Two layout passes: the item's inner row is created in the first, and its children must
        // exist before they are read.
        Screens.layOut(list)
        Screens.layOut(list)

        assertTrue(Screens.texts(list).containsAll(listOf("Patch talk", "Builds")))
        val row = list.findViewById<RecyclerView>(R.id.recycler_view)
        // The first child is topic 4177, which has has_new 1. Its click starts an intent carrying
        // that id and clears has_new to 0.
        row.getChildAt(0).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("4177"))
        assertEquals(0, fresh.has_new)
        // "more" starts the header's intent, which carries zone=alltopics.
        list.findViewById<View>(R.id.more).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("alltopics"))
    }
}
