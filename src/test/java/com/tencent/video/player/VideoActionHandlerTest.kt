package com.tencent.video.player

import android.app.Activity
import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.tencent.base.route.activity.ActivityRouteManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** valaction://shareVideo (the route LolRouteModule adds) opens the share panel over the current page. */
@RunWith(RobolectricTestRunner::class)
class VideoActionHandlerTest {

    @Test
    fun shareVideoOpensTheSharePanel() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.parse("valaction://shareVideo").buildUpon()
            .appendQueryParameter("shareUrl", "https://video.example/v/1")
            .appendQueryParameter("shareTitle", "Match highlights").build().toString()

        assertTrue(ActivityRouteManager.getInstance().jump(activity, uri))
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(ActivityRouteManager.getInstance().jump(activity, "valaction://unknownVideoAction"))
    }
}
