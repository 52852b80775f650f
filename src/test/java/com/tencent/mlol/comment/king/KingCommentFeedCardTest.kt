/*
 * Parses a KingCommentMarqueeInfoEntity from JSON with Gson and asks LegoItemFactory for the card
 * matching that entity. It inflates the card's layout into a detached view, binds it at position
 * 0, and checks that the comment's content is among the view's texts.
 */
package com.tencent.mlol.comment.king

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.gson.Gson
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.factory.LegoItemFactory
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A feed's king-comment card, built by the feed list's card factory, shows each king comment through the comment UI service. */
@RunWith(RobolectricTestRunner::class)
class KingCommentFeedCardTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun kingCommentCardShowsTheComment() {
        val app = RuntimeEnvironment.getApplication()
        // feedNews.body holds the king comments with the same fields the comment list uses.
        val entity = Gson().fromJson("""{"feedNews":{"body":[{"comment_id":"king1","comment_uuid":"kingCardUser1",
            "content":"the king of comments","topic_id":"topicK","timestamp":1700000000,"favour_num":9}]}}""",
            SimpleInfoEntity.KingCommentMarqueeInfoEntity::class.java)

        // The factory chooses the card by the entity passed in.
        val card = LegoItemFactory.getInstance().build(app, entity, null)
        // The FrameLayout only supplies layout params; attachToRoot false keeps the view detached.
        val view = LayoutInflater.from(app).inflate(card.layoutId, FrameLayout(app), false)
        card.onBindViewHolder(LegoViewHolder(view), 0)

        // The content only needs to appear within a text, so prefixes or suffixes around it still
        // pass.
        assertTrue(Screens.texts(view).toString(), Screens.texts(view).any { it.contains("the king of comments") })
    }
}
