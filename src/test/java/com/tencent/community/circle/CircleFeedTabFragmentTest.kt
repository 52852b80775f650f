package com.tencent.community.circle

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.circle.slice.DiscussSlice
import com.tencent.container.app.BackendRule
import com.tencent.container.page.activity.FragmentUriActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The circle feeds tab route opens the tab on the discussion its link names (the tab sends no
 * request of its own here: its layout holds no list).
 */
@RunWith(RobolectricTestRunner::class)
class CircleFeedTabFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun circleFeedsTabRouteShowsTheDiscussionOfItsLink() {
        val app = RuntimeEnvironment.getApplication()
        val tab = "valpage://circle_feeds_tab?discussId=discuss-11&isDarkStyle=1"
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", tab).build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        val fragment = activity.contentFragment as CircleFeedTabFragment
        assertEquals("discuss-11", fragment.getSlice(DiscussSlice::class.java)!!.discussId)
    }
}
