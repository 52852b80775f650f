package com.tencent.community.circle

import com.tencent.community.circle.slice.DiscussSlice
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val tab = "valpage://circle_feeds_tab?discussId=discuss-11&isDarkStyle=1"
        val activity = Screens.openInContainer(tab)

        val fragment = activity.contentFragment as CircleFeedTabFragment
        assertEquals("discuss-11", fragment.getSlice(DiscussSlice::class.java)!!.discussId)
    }
}
