/*
 * Checks three topic rows. An interesting-topics card shows its post counts and opens a topic, a
 * topic brief shows heat and discussion counts and expands, and a NewestTopicView is bound
 * directly, with no adapter. show puts any LegoItem into a one-item RecyclerView and lays it out
 * twice before it is read.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.community.R
import com.tencent.container.app.Screens
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.mlol.base.ui.CollapsibleTextView
import com.tencent.qt.qtl.activity.ugc.data.InterestingTopicBean
import com.tencent.qt.qtl.activity.ugc.entity.InterestingTopicEntity
import com.tencent.qt.qtl.activity.ugc.entity.TopicBriefEntity
import com.tencent.qt.qtl.activity.ugc.item.topic.hot.HotTopic
import com.tencent.qt.qtl.activity.ugc.item.topic.newest.NewestTopicView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The UGC topic rows: interesting topics with their post counts, a topic's brief that expands, the newest topic line. */
@RunWith(RobolectricTestRunner::class)
class UgcTopicItemsTest {
    /**
     * JUnit makes a new instance for each test, so each test builds its own activity here.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Wraps the item in a BaseAdapter, sets the list as the activity's content and returns it laid
     * out.
     */
    private fun show(item: LegoItem): RecyclerView {
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = BaseAdapter(activity).apply { addItem(item) }
        activity.setContentView(list)
        // The second pass lays out views the first pass created inside the item.
        Screens.layOut(list)
        Screens.layOut(list)
        return list
    }

    @Test
    fun interestingTopicsShowTheirPostsAndOpenTheTopic() {
        val card = Gson().fromJson("{\"feedNews\":{\"header\":{},\"body\":{}}}", InterestingTopicEntity::class.java)
        // posts_num 12 shows as the number followed by a suffix.
        card.feedBody.label_card_data = listOf(InterestingTopicBean().apply { labelid = 31; labelname = "Jett tricks"; posts_num = 12 })
        val list = show(InterestingTopicItem(activity, card))

        assertTrue(Screens.texts(list).containsAll(listOf("Jett tricks", "12人讨论")))
        list.findViewById<View>(R.id.topic_icon).performClick()
        // The intent's URI string carries the route encoded, so it is decoded before looking for
        // topicId=31.
        assertTrue(Uri.decode(shadowOf(activity).nextStartedActivity.toUri(0)).contains("topic_detail?topicId=31"))
    }

    @Test
    fun topicBriefShowsHeatAndExpandsForGood() {
        val brief = Gson().fromJson("{\"feedNews\":{\"body\":{\"live_label_data\":{\"title\":\"Patch day\"," +
            "\"content\":\"All agents rebalanced\",\"heat\":120,\"discuss\":8}}}}", TopicBriefEntity::class.java)
        val list = show(TopicBriefItem(activity, brief))

        assertTrue(Screens.texts(list).containsAll(listOf("Patch day", "120热度    8讨论")))
        val content = list.findViewById<CollapsibleTextView>(R.id.tv_topic_brief_content)
        // The brief starts collapsed. One click expands it and sets the entity's isOpen, so the
        // open state lives on the data too.
        assertFalse(content.isExpanded)
        content.performClick()
        assertTrue(content.isExpanded)
        assertTrue(brief.liveLabelData!!.isOpen)
    }

    @Test
    fun newestTopicShowsItsDiscussionAndOpensItsLink() {
        val view = NewestTopicView(activity)
        // setData binds labelname and posts_desc to the view, and a click on the view starts
        // labelcomurl.
        view.setData(Gson().fromJson("{\"labelname\":\"Lotus\",\"posts_desc\":\"40 posts\",\"labelcomurl\":\"valpage://news?t=lotus\"}",
            HotTopic::class.java))

        assertTrue(Screens.texts(view).containsAll(listOf("Lotus", "40 posts")))
        view.performClick()
        // This start is read from the application's shadow, where it is recorded.
        assertTrue(shadowOf(activity.application).nextStartedActivity.toUri(0).contains("lotus"))
    }
}
