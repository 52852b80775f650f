/*
 * Drives the floating-tip flow end to end on a Robolectric activity. A TipsInfo goes to the
 * floating-view service that ServiceLocator returns. The test then reads the tip's text from the
 * activity's decor view and finds the tip view by a depth-first walk. It clicks that view and
 * checks two results: the view has left the tree, and an activity was started whose URI carries
 * the tip's page and id.
 */
package com.tencent.mlol.floatingview

import android.app.Activity
import android.view.View
import com.tencent.container.app.Screens
import com.tencent.mlol.floatingview.api.IFloatingViewService
import com.tencent.mlol.floatingview.api.TipsInfo
import com.tencent.mlol.floatingview.impl.topview.tips.CommonFloatingTipsView
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The started app's floating-view service drops a tip over the screen on top; a tap closes it and opens its link. */
@RunWith(RobolectricTestRunner::class)
class FloatingTipsTest {
    @Test
    fun tipShowsOverTheTopScreenAndItsTapOpensTheLink() {
        // setup() creates, starts and resumes the activity, so it is the screen on top before the
        // tip is requested.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tip = TipsInfo().apply { nick = "Sage"; desc = "invites you to a team"; intent = "valpage://club_page?id=c9" }

        ServiceLocator.getService(IFloatingViewService::class.java).showFloatingTips(tip)

        val decor = activity.window.decorView
        assertTrue(Screens.texts(decor).containsAll(listOf("Sage", "invites you to a team")))
        // The !! fails the test here with an NPE if no CommonFloatingTipsView was attached under
        // the decor view.
        val view = tipView(decor)!!
        view.performClick()
        // Removal is checked by a second search returning null, so any CommonFloatingTipsView
        // still in the tree fails it.
        assertEquals(null, tipView(decor))
        // toUri(0) flattens the started intent into one string, so the check only needs the route
        // host and the id value to appear somewhere in it; assertTrue prints that string as its
        // message on failure.
        val opened = shadowOf(activity).nextStartedActivity.toUri(0)
        assertTrue(opened, opened.contains("club_page") && opened.contains("c9"))
    }

    /**
     * Returns the first CommonFloatingTipsView in depth-first child order, or null; a matching
     * view is returned without searching inside it.
     */
    private fun tipView(view: View): View? = when {
        view is CommonFloatingTipsView -> view
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { tipView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
