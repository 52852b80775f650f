/*
 * Builds a plain Activity under land or port qualifiers, forces SENSOR_LANDSCAPE on it and feeds
 * angles to OrientationController.onOrientationChanged. In landscape, the angles -1, 45, 95 and
 * 180 keep the forced orientation, while 268 frees it to UNSPECIFIED. In portrait, 90 keeps it and
 * 358 frees it. The freeing angles lie within 5 degrees of 270 and of 0 respectively.
 */
package com.tencent.chat_room

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player's tilt detector frees a forced orientation only once the device is turned to match the screen (within 5 degrees). */
@RunWith(RobolectricTestRunner::class)
class OrientationControllerTest {
    private fun detectorOn(qualifiers: String): Pair<Activity, OrientationController> {
        // The qualifiers are set before the activity is built, so its configuration uses them.
        RuntimeEnvironment.setQualifiers(qualifiers)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // The controller is given the activity whose requestedOrientation it changes.
        return activity to OrientationController(activity, SensorManager.SENSOR_DELAY_NORMAL)
    }

    @Test
    fun forcedOrientationIsFreedWhenTheTiltMatches() {
        val (land, landDetector) = detectorOn("+land")
        // All four angles fall more than 5 degrees from 270, so none of them frees the landscape
        // screen.
        listOf(-1, 45, 95, 180).forEach { landDetector.onOrientationChanged(it) }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, land.requestedOrientation)
        landDetector.onOrientationChanged(268)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, land.requestedOrientation)

        val (port, portDetector) = detectorOn("+port")
        portDetector.onOrientationChanged(90)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, port.requestedOrientation)
        portDetector.onOrientationChanged(358)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, port.requestedOrientation)
    }
}
