/*
 * These tests put a PKDetailView into a started Robolectric activity, bind a VoteFeed to it with
 * setData, click an option, and then check two things: the request that reached the BackendRule
 * server and the changes on the feed. Each response is queued on the server before the click that
 * sends the request. Results arrive after the click returns, so the tests wait for listener events
 * or the toast before reading the feed. The same VoteFeed object is bound again to redraw the
 * view, and that is how the cancel step starts from the voted state.
 */
package com.tencent.qt.qtl.activity.ugc.item.vote

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeed
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeedItem
import com.tencent.qt.qtl.activity.ugc.item.PublishEventListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Voting on a post's PK sends the chosen option and counts it; tapping it again, confirmed, cancels the vote. */
@RunWith(RobolectricTestRunner::class)
class PKVoteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun voteThenCancelTheChosenOption() {
        // The feed starts with red at "3", blue at "5" and no vote of its own.
        val feed = redBlueVote("pk7")
        // The listener records every event, so awaitEvents can count how many results have come
        // back.
        val events = mutableListOf<String>()
        val listener = object : PublishEventListener {
            override fun onPublishEvent(event: String) {
                events.add(event)
            }
        }
        val view = pkView()
        view.setData("post7", feed, listener)

        // The response is queued first, so it is waiting when the click's request reaches the
        // server.
        server.enqueue("{\"result\":0,\"data\":1}")
        view.findViewById<View>(R.id.first_option).performClick()
        val vote = JSONObject(server.takeRequest("/go/vote/vote").body.readUtf8())
        assertEquals("pk7", vote.getString("voteId"))
        assertEquals("red", vote.getString("optionId"))
        // The first event marks the vote result. Only after it are myVote and the score updated,
        // and red goes from "3" to "4".
        awaitEvents(events, 1)
        assertEquals("red", feed.myVote)
        assertEquals("4", feed.voteInfo!![0].optionScore)

        // Binding the same feed again draws it in its voted state, and the percentages become
        // visible.
        view.setData("post7", feed, listener)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.first_percent).visibility)
        server.enqueue("{\"result\":0,\"data\":1}")
        view.findViewById<View>(R.id.first_option).performClick()
        // Cancelling needs confirmation: the click opens a dialog, and its positive button sends
        // the cancel request.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_positive).performClick()
        assertEquals("pk7", JSONObject(server.takeRequest("/go/vote/cancel").body.readUtf8()).getString("voteId"))
        // The second event marks the cancel result. It clears myVote and takes red back from "4"
        // to "3".
        awaitEvents(events, 2)
        assertNull(feed.myVote)
        assertEquals("3", feed.voteInfo!![0].optionScore)
    }


    @Test
    fun expiredVoteShowsItsSharesAndTakesNoVote() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val feed = VoteFeed().apply {
            voteId = "pk8"
            isExpire = 1
            myVote = "blue"
            // The option scores are 1 and 3, so the total is 4. The rates come out as 1/4 = 25%
            // and 3/4 = 75%, each followed by two spaces and the raw score.
            voteInfo = listOf(VoteFeedItem().apply { optionId = "red"; option = "Red"; optionScore = "1" },
                VoteFeedItem().apply { optionId = "blue"; option = "Blue"; optionScore = "3" })
        }
        val view = PKDetailView(activity).also { activity.setContentView(it) }
        view.setData("post8", feed, null)

        assertEquals("25%  1", view.findViewById<TextView>(R.id.first_rate).text.toString())
        assertEquals("75%  3", view.findViewById<TextView>(R.id.second_rate).text.toString())
        assertTrue(view.findViewById<CheckedTextView>(R.id.state).isChecked)
        // Neither option has a click listener on an expired vote, so no vote request can start
        // from either one.
        assertFalse(view.findViewById<View>(R.id.first_option).hasOnClickListeners())
        assertFalse(view.findViewById<View>(R.id.second_option).hasOnClickListeners())
        // This reads the fill colour of the state view's current background when that is a
        // GradientDrawable, and gives null otherwise.
        fun badge() = (view.findViewById<View>(R.id.state).background?.current as? GradientDrawable)?.color?.defaultColor
        val ended = badge()
        // The same feed is changed to not expired and bound again, so the badge colour can only
        // differ because of isExpire.
        view.setData("post8", feed.apply { isExpire = 0 }, null)
        assertNotEquals(ended, badge())
    }

    @Test
    fun refusedVoteToastsTheBackendsMessageAndCountsNothing() {
        val feed = redBlueVote("pk9")
        val view = pkView()
        view.setData("post9", feed, null)

        // A non-zero result with a msg is a refused vote, and its msg is what the user sees.
        server.enqueue("{\"result\":5,\"msg\":\"Vote closed\"}")
        view.findViewById<View>(R.id.first_option).performClick()
        // Taking the request only confirms that the vote was sent; its body is not checked here.
        server.takeRequest("/go/vote/vote")
        // The toast appears after the response arrives, so the test waits for its text first.
        Screens.await { ShadowToast.getTextOfLatestToast() == "Vote closed" }
        assertEquals("Vote closed", ShadowToast.getTextOfLatestToast())
        // A refused vote leaves the feed as it was: still no vote, and red stays at "3".
        assertNull(feed.myVote)
        assertEquals("3", feed.voteInfo!![0].optionScore)
    }

    private fun redBlueVote(id: String) = VoteFeed().apply {
        voteId = id
        voteInfo = listOf(VoteFeedItem().apply { optionId = "red"; option = "Red"; optionScore = "3" },
            VoteFeedItem().apply { optionId = "blue"; option = "Blue"; optionScore = "5" })
    }

    /**
     * Each call builds its own activity, so no view state is carried from one test to the next.
     */
    private fun pkView(): PKDetailView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return PKDetailView(activity).also { activity.setContentView(it) }
    }

    /**
     * The test waits until at least count events arrive, then requires exactly count, so an extra
     * event also fails.
     */
    private fun awaitEvents(events: List<String>, count: Int) {
        Screens.await { events.size >= count }
        assertEquals(count, events.size)
    }
}
