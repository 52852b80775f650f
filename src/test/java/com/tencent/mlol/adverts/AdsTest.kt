/*
 * Starts the ad test page and the AMS splash in Robolectric with nothing configured. The test page
 * reports no ad type and hides the AMS button, while the splash finishes by itself.
 */
package com.tencent.mlol.adverts

import android.view.View
import android.widget.TextView
import com.tencent.container.app.Screens
import com.tencent.mlol.adverts.impl.AdsTestActivity
import com.tencent.mlol.adverts.impl.R
import com.tencent.mlol.adverts.impl.ams.splash.AMSSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** With no splash configured and the ad SDK giving no ad, the test page says so and the AMS splash closes by itself. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun testPageShowsNoAdType() {
        val page = Robolectric.buildActivity(AdsTestActivity::class.java).setup().get()

        assertEquals("后台配置的广告类型：无", page.findViewById<TextView>(R.id.type).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.show_ams).visibility)
    }

    @Test
    fun amsSplashWithoutAnAdCloses() {
        val splash = Robolectric.buildActivity(AMSSplashActivity::class.java).setup().get()

        // Each poll advances the main looper by 500 milliseconds, so tasks the splash posted with
        // a delay get to run before isFinishing is read again.
        Screens.await {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            splash.isFinishing
        }
        assertTrue(splash.isFinishing)
    }
}
