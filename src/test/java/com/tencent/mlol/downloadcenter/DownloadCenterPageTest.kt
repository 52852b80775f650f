/*
 * Checks the download center page that the container route opens when no download tasks exist. The
 * test empties the shared download manager first. It routes to the container page that wraps the
 * download center URI and builds the activity Robolectric recorded as started. It then drains the
 * main looper so the fragment has a view, and reads the pager's adapter. The adapter must hold
 * exactly one page, and that page must carry the video tab's title.
 */
package com.tencent.mlol.downloadcenter

import android.net.Uri
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.download.DownloadManagerV2
import com.tencent.mlol.downloadcenter.impl.DownloadCenterFragment
import com.tencent.mlol.downloadcenter.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The download center opened by its route shows the video tab; the game tab only with download tasks. */
@RunWith(RobolectricTestRunner::class)
class DownloadCenterPageTest {
    @Test
    fun routeShowsVideoTab() {
        val app = RuntimeEnvironment.getApplication()
        // No download tasks: earlier tests in this JVM may have left theirs in the shared manager.
        DownloadManagerV2.getInstance().downloadStates.keys.forEach { DownloadManagerV2.getInstance().removeTask(it) }
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://download_center?defaultTab=video").build().toString()
        // jump returns true only when the route resolved. The intent it records as started is what
        // the next line turns into a real activity.
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        // Idling runs the work posted during setup, such as the fragment transaction, so
        // contentFragment and its view exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.contentFragment as DownloadCenterFragment
        val pager = page.requireView().findViewById<ViewPager>(R.id.pager)
        // With the manager emptied, the game tab is absent. A task left over from another test
        // would bring it back and change this count.
        assertEquals(1, pager.adapter!!.count)
        assertEquals("视频", pager.adapter!!.getPageTitle(0).toString())
    }
}
