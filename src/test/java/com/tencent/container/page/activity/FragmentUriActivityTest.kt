/*
 * Checks that FragmentUriActivity keeps its content fragment's tab selection when it is recreated.
 * The backend answers the tab config with two tabs, and the router opens the circle tab list page
 * in the container. The test waits until the second title is shown, moves the first ViewPager in
 * the fragment's view to index 1, recreates the activity and reads the pager again. The pager
 * helper searches the view tree depth first, so it returns the first ViewPager in child order.
 */
package com.tencent.container.page.activity

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A container page the system rebuilds (a turn) shows its page as the user left it: the tab chosen stays chosen. */
@RunWith(RobolectricTestRunner::class)
class FragmentUriActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun rebuiltContainerKeepsTheChosenTab() {
        server.answerByPath(mapOf("/go/mlol_ugc/tab" to """{"result":0,"code":1,"data":[""" +
            """{"title":"News","key":"news","schemeUrl":"valpage://news","webUrl":""},{"title":"Second","key":"s2","schemeUrl":"valpage://s2","webUrl":""}]}"""))
        val app = RuntimeEnvironment.getApplication()
        ActivityRouteManager.getInstance().jump(app, Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://circle_tab_list").build().toString())
        val controller = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // Waiting for the second tab's title means both pages exist before currentItem is set; set
        // earlier, index 1 could be out of the pager's range.
        Screens.awaitText(controller.get().contentFragment!!.requireView(), "Second")
        pager(controller.get().contentFragment!!.requireView())!!.currentItem = 1

        controller.recreate()
        // Idling after recreate lets the rebuilt fragment restore its state before the new pager
        // is read.
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager(controller.get().contentFragment!!.requireView())!!.currentItem)
    }

    /**
     * Returns the view itself if it is a ViewPager, else the first non-null result among its
     * children in order, or null when no ViewPager is found.
     */
    private fun pager(view: View): ViewPager? = view as? ViewPager
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { pager(group.getChildAt(it)) } }
}
