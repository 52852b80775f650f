/*
 * Drives the CodeV team floating ball from tests. Team messages go as JSON strings to the
 * ICodeVGameService found through ServiceLocator, and the ball is looked up as a direct child of
 * the activity's decor view. Vibrations are read back from Robolectric's shadow vibrator, which
 * keeps the pattern of the last vibrate call. tearDown hides the ball and clears the session after
 * each test, so no test starts with a ball or signed-in user left by another.
 */
package com.tencent.game.codev

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.game.codev.api.ICodeVGameService
import com.tencent.game.codev.impl.team.CodeVTeamFloatingView
import com.tencent.game.codev.impl.team.CodeVTeamManager
import com.tencent.game.codev.impl.R
import com.tencent.kit.cache.store.CacheManager
import com.tencent.wegamex.service.ServiceLocator
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Team messages reach the team ball through the registered CodeV game service: another member's join raises the red
 * point, the game start lights the ball and vibrates, the user's own join only records the team, a dismissal takes
 * the ball away; a tap on the ball opens the team's page; valaction://vibrate plays the asked count of pulses.
 */
@RunWith(RobolectricTestRunner::class)
class CodeVTeamMessageTest {
    /**
     * A getter, so the service is looked up on each use.
     */
    private val service get() = ServiceLocator.getService(ICodeVGameService::class.java)

    @After
    fun tearDown() {
        CodeVTeamManager.hideFloatingBall()
        AppContext.setSession("", null, 0, 0, 0)
    }

    private fun action(name: String, uuid: String = "") =
        """{"type":"member_change","content":{"action":"$name","uuid":"$uuid"}}"""

    private fun ballOn(activity: Activity): CodeVTeamFloatingView? {
        val decor = activity.window.decorView as ViewGroup
        // Only the decor view's direct children are searched. The result is null when no ball is
        // attached, which the dismissal check relies on.
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<CodeVTeamFloatingView>().firstOrNull()
    }

    private fun lastPattern(): LongArray? {
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        return shadowOf(vibrator).pattern
    }

    @Test
    fun teamMessagesDriveTheBall() {
        // The session user is me1, so a member_join carrying me1 is the user's own join and is
        // recorded under the key code_v_team_me1.
        AppContext.setSession("me1", null, 0, 2, 0)
        // visible() attaches the window so the ball has a decor view to be added to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        CodeVTeamManager.showFloatingBall("team1", "", "")
        val ball = ballOn(activity)!!

        // A malformed message comes first, and the test goes on, so it must be dropped without
        // throwing.
        service.onReceivedTeamMsg("not json")
        service.onReceivedTeamMsg(action("member_join", "other"))
        assertEquals(View.VISIBLE, ball.findViewById<View>(R.id.red_point).visibility)

        service.onReceivedTeamMsg(action("member_join", "me1"))
        // The read's default is false, so true proves the own join wrote the record.
        assertEquals(true, CacheManager.getInstance().get("code_v_team_me1", false))

        service.onReceivedTeamMsg("""{"type":"team_change","content":{"action":"team_start"}}""")
        assertEquals("可开始游戏啦！", ball.findViewById<TextView>(R.id.desc).text.toString())
        // Each pulse takes two pattern entries (count=3 below gives 6), so 20 entries means the
        // game start plays 10 pulses.
        assertEquals(20, lastPattern()!!.size)

        service.onReceivedTeamMsg("""{"type":"team_change","content":{"action":"team_dismiss"}}""")
        assertNull(ballOn(activity))
        // The default here is true, so false proves the dismissal overwrote the record.
        assertEquals(false, CacheManager.getInstance().get("code_v_team_me1", true))
    }

    @Test
    fun tapOnTheBallOpensTheTeamPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        CodeVTeamManager.showFloatingBall("team2", "valpage://club_page?id=4", "")
        val ball = ballOn(activity)!!
        // A down and an up at the same point, 10 ms apart, make a tap rather than a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The team's link arrives wrapped as the uri query parameter of the started intent's data.
        assertEquals("valpage://club_page?id=4", shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("uri"))
    }

    /** The ball floats over whichever screen comes on top, not only the one it first showed on. */
    @Test
    fun ballFollowsTheScreenOnTop() {
        // The controller is kept, not the activity, so this screen can be paused and resumed
        // later.
        val first = Robolectric.buildActivity(Activity::class.java).setup().visible()
        CodeVTeamManager.showFloatingBall("team3", "", "")
        val next = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        assertEquals(View.VISIBLE, ballOn(next)!!.visibility)

        next.finish()
        // With the top screen finished, resuming the first one is what brings the ball back onto
        // it.
        first.pause().resume()
        assertEquals(View.VISIBLE, ballOn(first.get())!!.visibility)
    }

    @Test
    fun vibrateActionPlaysTheAskedPulses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityRouteManager.getInstance().jump(activity, "valaction://vibrate?count=3")
        // A delay of 0, then vibrate and pause entries of 500 ms each, giving 6 entries for 3
        // pulses.
        assertArrayEquals(longArrayOf(0, 500, 500, 500, 500, 500), lastPattern())

        ActivityRouteManager.getInstance().jump(activity, "valaction://vibrate?count=many")
        // A count that isn't a number falls back to one pulse.
        assertArrayEquals(longArrayOf(0, 500), lastPattern())

        ActivityRouteManager.getInstance().jump(activity, "valaction://vibrate?count=500")
        // 200 entries is 100 pulses, fewer than the 500 asked.
        assertEquals(200, lastPattern()!!.size)
    }
}
