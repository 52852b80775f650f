/*
 * Opens a React Native page route in the app container, checks that its fragment loaded the entry
 * component named by the route's query, then pulls to refresh and expects a Refresh event among
 * those the page sent. The main looper is idled after opening and after the pull, so posted work
 * runs before each assertion.
 */
package com.tencent.qt.qtl.rn

import android.os.Looper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.container.app.Screens
import com.tencent.qt.qtl.rn.activity.SmartRefreshRNFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** valpage://smart_refresh_rn_page shows its React Native page under a pull-to-refresh layout; a pull refreshes the page. */
@RunWith(RobolectricTestRunner::class)
class SmartRefreshRnPageTest {

    @Test
    fun pullSendsThePageItsRefreshEvent() {
        val page = "valpage://smart_refresh_rn_page?bundle=RankBundle&entry=RankList"
        val activity = Screens.openInContainer(page)
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.contentFragment as SmartRefreshRNFragment
        assertEquals("RankList", fragment.rnPage.componentName)
        (fragment.view as SmartRefreshLayout).autoRefresh(0, 100, 1f, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertTrue(fragment.rnPage.sentEvents.toString(), fragment.rnPage.sentEvents.any { it.first == "Refresh" })
    }
}
