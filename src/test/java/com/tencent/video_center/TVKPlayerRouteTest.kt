package com.tencent.video_center

import android.app.Activity
import com.tencent.videocenter.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The video player screen, opened for a vid through its valpage://tkv link, plays that vid. */
@RunWith(RobolectricTestRunner::class)
class TVKPlayerRouteTest {

    @Test
    fun launchOpensThePlayerForTheVid() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TVKPlayerActivity.launch(caller, "v0033abcd")
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(TVKPlayerActivity::class.java.name, intent.resolveActivity(caller.packageManager).className)

        val activity = Robolectric.buildActivity(TVKPlayerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val player = activity.findViewById<VideoPlayerView>(R.id.video_player_view)
        assertEquals("v0033abcd", player.vidOrUrl)
    }
}
