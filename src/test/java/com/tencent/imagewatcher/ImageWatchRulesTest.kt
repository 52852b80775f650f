/*
 * Checks the viewer's launch rules with two launch forms: one given a tapped view and the list of
 * views, the other given a position. Each launch is followed by building the activity from the
 * intent it started; an accepted launch leaves the viewer running, and a rejected one leaves it
 * already finishing after setup.
 */
package com.tencent.imagewatcher

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The viewer starts at the tapped view among the views; it closes instead of showing when there are fewer
 * pictures than views or the position lies outside the pictures.
 */
@RunWith(RobolectricTestRunner::class)
class ImageWatchRulesTest {
    @Test
    fun viewerStartsAtTappedViewAndClosesOnBadInput() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val views = List(3) { ImageView(from) }
        // The tapped view is views[1] among the first two views, and there are two URLs, so the
        // viewer starts at position 1, which is u/b.
        val viewer = open(from) { ImageWatchActivity.launch(from, views[1], views.take(2), listOf("u/a", "u/b"), null, null, Color.BLACK, false) }
        assertFalse(viewer.isFinishing)
        val content = viewer.findViewById<ViewGroup>(android.R.id.content)
        val watcher = (0 until content.childCount).map(content::getChildAt).filterIsInstance<ImageWatcher>().single()
        assertEquals("u/b", watcher.currentUrl)
        // Finished so this viewer doesn't stay open while the next launches run.
        viewer.finish()

        // Three views but only two pictures, so the viewer closes.
        assertTrue(open(from) { ImageWatchActivity.launch(from, views[0], views, listOf("u/a", "u/b")) }.isFinishing)
        // Position 2 lies outside the two pictures' positions 0 and 1.
        assertTrue(open(from) { ImageWatchActivity.launch(from, 2, listOf("u/a", "u/b")) }.isFinishing)
    }

    /**
     * Runs the launch, then builds the viewer from the intent it started; reading
     * nextStartedActivity uses that intent up, so each call gets its own launch.
     */
    private fun open(from: Activity, launch: () -> Unit): ImageWatchActivity {
        launch()
        return Robolectric.buildActivity(ImageWatchActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }
}
