package com.tencent.game.codev

import android.app.Activity
import android.view.ViewGroup
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.game.codev.impl.team.CodeVTeamFloatingView
import com.tencent.game.codev.impl.team.CodeVTeamManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.content.Context
import android.os.Vibrator

/** The CodeV team ball shows over the screen; valaction://hideFloatingBall, through the app's router, takes it away. */
@RunWith(RobolectricTestRunner::class)
class CodeVActionRouteTest {
    private fun ballsOn(activity: Activity): Int {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).count { decor.getChildAt(it) is CodeVTeamFloatingView }
    }

    @Test
    fun hideFloatingBallActionRemovesTheBall() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CodeVTeamManager.showFloatingBall("team1", "", "")
        assertEquals(1, ballsOn(activity))

        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valaction://hideFloatingBall"))
        assertEquals(0, ballsOn(activity))
    }

    /** valaction://vibrate buzzes the phone and tells the router it was handled, so no other link is tried after it. */
    @Test
    fun vibrateActionVibratesAndCountsAsHandled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valaction://vibrate?count=2"))
        val vibrator = shadowOf(activity.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertEquals(listOf(0L, 500L, 500L, 500L), vibrator.pattern.toList())
    }
}
