/*
 * Drives the room activity through the system auto-rotate setting and through configuration and
 * back calls made directly on the activity. The setting is written with Settings.System.putInt,
 * announced with notifyChange on its URI, and followed by a looper drain, so the room's observer
 * sees the change before the assert. Rotation is simulated with a copied configuration set to
 * landscape. The dialog check uses DialogManager together with ShadowDialog's latest dialog. The
 * back test needs two presses before the activity finishes.
 */
package com.tencent.chat_room

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.widget.TextView
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.dialogs.DialogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The chat-room page follows the system auto-rotate setting, and turning the screen closes the room's pop-ups.
 * Back in full screen (landscape) leaves full screen first, the next back closes the room.
 */
@RunWith(RobolectricTestRunner::class)
class RoomRotationTest {

    @Test
    fun autoRotateFreesOrientationAndTurningClosesPopups() {
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        // Portrait is forced first, so the next assertion can only pass if the room changed the
        // requested orientation after the setting change.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        activity.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null)
        ShadowLooper.idleMainLooper()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        // Shows a dialog through DialogManager with a plain view and a tag; getLatestDialog then
        // returns that dialog.
        DialogManager.showDialog(activity, TextView(activity), "mission1")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        // No looper drain happens here, so the dialog must already be closed when
        // onConfigurationChanged returns.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun autoRotateOffKeepsTheLandscapeTheRoomIsIn() {
        // Starts this activity already in landscape.
        RuntimeEnvironment.setQualifiers("+land")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()

        Settings.System.putInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
        activity.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), null)
        ShadowLooper.idleMainLooper()
        // With auto-rotate off, the room must lock to the landscape it was already in rather than
        // to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
    }

    @Test
    fun backLeavesFullScreenBeforeTheRoom() {
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })

        // The first back only leaves full screen, so the activity must not be finishing yet.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
