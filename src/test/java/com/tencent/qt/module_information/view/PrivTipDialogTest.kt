/*
 * Builds the privilege tip dialog on a plain Activity with a title, two privilege items and a
 * route. It checks the order of the dialog's non-empty texts, that the launcher starts an activity
 * whose intent carries the route, and that the click dismisses the dialog.
 */
package com.tencent.qt.module_information.view

import android.app.Activity
import com.tencent.container.app.Screens
import com.tencent.info.data.entity.PromotionPosBody
import com.tencent.qt.module_information.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The privilege tip lists its privileges under its title; its launcher opens the route it was given and closes. */
@RunWith(RobolectricTestRunner::class)
class PrivTipDialogTest {

    @Test
    fun tipShowsPrivilegesAndLaunchesItsRoute() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val privs = listOf("Double XP", "Free skin").map { PromotionPosBody.PrivItem().apply { name = it } }
        val dialog = PrivTipDialog(activity, "Cafe perks", privs, "valpage://news?zone=perksonly")
        dialog.show()

        // Blank texts are filtered out. The rest must come in this order: title, each privilege
        // name in list order, then the launcher's label.
        assertEquals(listOf("Cafe perks", "Double XP", "Free skin", "Open"),
            Screens.texts(dialog.window!!.decorView).filter { it.isNotEmpty() })
        dialog.findViewById<android.view.View>(R.id.launcher).performClick()
        val started = shadowOf(activity).nextStartedActivity.toUri(0)
        assertTrue(started, started.contains("perksonly"))
        assertFalse(dialog.isShowing)
    }
}
