/*
 * Sets one reservation state on a GameReserveView in a bare activity. It then checks the shown
 * name and description, that a click starts an activity whose intent holds the state's club page
 * id, and that after the close button the same data no longer shows the card.
 */
package com.tencent.mlol.download

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.tencent.mlol.download.extend.GameReserveView
import com.tencent.mlol.download.extend.R
import com.tencent.predeterminemoudles.bean.GameReserveInfo
import com.tencent.predeterminemoudles.bean.ReserveStateInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reserve card shows the game and the text of its reservation state; a tap opens its detail page; closing it keeps it hidden. */
@RunWith(RobolectricTestRunner::class)
class GameReserveViewTest {
    @Test
    fun cardShowsGameAndStateTextUntilClosed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The state carries the description, a button text and the valpage link that the card's
        // tap opens. The link's id c9 is looked for in the started intent.
        val state = ReserveStateInfo(null, "Opens on Friday", "Reserve", "valpage://club_page?id=c9", true, null, false, null, null,
            "com.example.arena", null, null, null, null, null, 0, null, null, null, 0, null, null)
        val card = GameReserveView(activity)
        activity.setContentView(card)

        card.setData(GameReserveInfo("g9", "Arena", null, 1, mapOf("1" to state)))

        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Arena", card.findViewById<TextView>(R.id.game_name).text.toString())
        assertEquals("Opens on Friday", card.findViewById<TextView>(R.id.game_desc).text.toString())
        card.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.toUri(0).contains("c9"))
        card.findViewById<View>(R.id.close_btn).performClick()
        // setData is called again after closing, to show that the card stays GONE even when it is
        // given the same game again.
        card.setData(GameReserveInfo("g9", "Arena", null, 1, mapOf("1" to state)))
        assertEquals(View.GONE, card.visibility)
    }
}
