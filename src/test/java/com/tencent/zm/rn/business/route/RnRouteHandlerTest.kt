package com.tencent.zm.rn.business.route

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.qt.qtl.rn.activity.RNHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valaction://open_rn_transparent_page opens the bundle's React Native page without a navigation bar. */
@RunWith(RobolectricTestRunner::class)
class RnRouteHandlerTest {
    @Test
    fun transparentPageOpensRnPage() {
        val app = RuntimeEnvironment.getApplication()
        // jump returns true when a handler took the route.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valaction://open_rn_transparent_page?bundle=ValorantMoodStateMenuPage"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RNHostActivity::class.java.name, intent.resolveActivity(app.packageManager).className)
        assertEquals("ValorantMoodStateMenuPage", intent.data!!.getQueryParameter("bundle"))
        // The route adds navigationBarHidden as "1", a parameter the original uri does not carry.
        assertEquals("1", intent.data!!.getQueryParameter("navigationBarHidden"))
    }
}
