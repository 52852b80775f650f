/*
 * The first test builds the activity with the notes extra, checks the notes, clicks update, and
 * posts a progress event through EventCenter to move the bar. It then registers the test object as
 * a subscriber only around the cancel click and counts UpdateCancelEvent. The second test makes
 * the screen visible and dispatches ACTION_DOWN events at two points to see which of them finishes
 * the activity.
 */
package com.tencent.qt.module_appupdate

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.qt.module_appupdate.soft_update.UpdateCancelEvent
import com.tencent.qt.module_appupdate.soft_update.components.NumberProgressBar
import com.tencent.qt.module_appupdate.soft_update.impl.DownloadProgressEvent
import com.tencent.qt.module_appupdate.soft_update.impl.SoftUpdateConfirmActivity
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The update confirm screen, opened as ZMUpgradeManager opens it for a newer release: it shows the
 * release notes line by line, the update tap shows the download's progress, the cancel tap tells
 * the app and closes. A tap beside the dialog closes the screen, one on the dialog keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class SoftUpdateConfirmTest {
    /**
     * Counts cancel events received while the test object is registered.
     */
    private var cancels = 0

    /**
     * EventCenter delivers UpdateCancelEvent to this method only while the test object is
     * registered.
     */
    @Subscribe
    fun onCancel(event: UpdateCancelEvent) {
        cancels++
    }

    @Test
    fun confirmShowsNotesAndProgressAndCancelTellsTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SoftUpdateConfirmActivity::class.java)
            .putExtra(SoftUpdateConfirmActivity.VERSION_DESCRIPTION, "New heroes|Faster start")
        val controller = Robolectric.buildActivity(SoftUpdateConfirmActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals("New heroes\nFaster start", activity.findViewById<TextView>(R.id.tv_update_content).text.toString())

        val update = activity.findViewById<View>(R.id.btn_update_update)
        update.performClick()
        // After the tap the button is disabled and the progress bar shows.
        assertFalse(update.isEnabled)
        val progress = activity.findViewById<NumberProgressBar>(R.id.pb_update_progress)
        assertEquals(View.VISIBLE, progress.visibility)
        EventCenter.getInstance().post(DownloadProgressEvent().apply { this.progress = 40 })
        // The assert comes straight after the post, so the event is delivered before post returns.
        assertEquals(40, progress.progress)

        EventCenter.getInstance().register(this)
        // The subscription covers only the click, and finally unregisters even if the click
        // throws.
        try {
            activity.findViewById<View>(R.id.btn_update_cancel).performClick()
        } finally {
            EventCenter.getInstance().unregister(this)
        }
        // Exactly one cancel event comes from one click, and the activity then finishes.
        assertEquals(1, cancels)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tapBesideTheDialogClosesIt() {
        // visible() attaches the window, so the root has a size and a place on screen.
        val activity = Robolectric.buildActivity(SoftUpdateConfirmActivity::class.java).setup().visible().get()
        val root = activity.findViewById<View>(R.id.update_root)
        val at = IntArray(2).also(root::getLocationOnScreen)
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
        fun tap(x: Int, y: Int) = activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
        // Centred across the root and 2 px below its top edge, this point lies on the dialog, so
        // the screen stays.
        tap(at[0] + root.width / 2, at[1] + 2)
        assertFalse(activity.isFinishing)
        // The point (1, 1), near the screen's corner, is beside the dialog and closes the screen.
        tap(1, 1)
        assertTrue(activity.isFinishing)
    }
}
