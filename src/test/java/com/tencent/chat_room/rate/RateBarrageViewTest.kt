/*
 * Builds a plain activity through Robolectric, puts a RateBarrageView in it and wires a listener
 * that records the barrage it is handed. It then shows one barrage and checks the title text and
 * the button's visibility. Finally it clicks the button and expects the same barrage back from the
 * listener.
 */
package com.tencent.chat_room.rate

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.tencent.chat_room.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A rate barrage shows its text with a rate button; tapping the button hands the barrage on. */
@RunWith(RobolectricTestRunner::class)
class RateBarrageViewTest {

    @Test
    fun barrageShowsAndHandsOnTheTap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RateBarrageView(activity)
        var tapped: RateBarrage? = null
        // The listener's first argument is ignored; only the barrage it passes is kept for the
        // final comparison.
        view.onCLickedListener = { _, barrage -> tapped = barrage }
        val barrage = RateBarrage("Rate the MVP", 8.5)

        view.showRateBarrage(barrage, false)
        assertTrue(view.isShowing())
        assertEquals("Rate the MVP", view.findViewById<TextView>(R.id.chat_room_rate_barrage_title).text.toString())
        val button = view.findViewById<View>(R.id.chat_room_rate_barrage_btn)
        assertEquals(View.VISIBLE, button.visibility)
        // performClick runs the click handling on the test thread, so the recorded barrage is
        // already set when the next line checks it.
        button.performClick()
        assertEquals(barrage, tapped)
    }
}
