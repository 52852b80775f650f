package com.tencent.video_center

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.video.player.wrapper_v1.TopController
import com.tencent.video.player.wrapper_v1.listener.OnTopControllerListener
import com.tencent.videocenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The video player screen, opened for a vid through its valpage://tkv link, plays that vid; its share tap hands the link's share params on; its edit tap after a download opens publishing. */
@RunWith(RobolectricTestRunner::class)
class TVKPlayerRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun launchOpensThePlayerForTheVid() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        TVKPlayerActivity.launch(caller, "v0033abcd")
        val intent = shadowOf(caller).nextStartedActivity
        // Resolving against the package manager proves that the helper's intent targets the player
        // activity.
        assertEquals(TVKPlayerActivity::class.java.name, intent.resolveActivity(caller.packageManager).className)

        val activity = Robolectric.buildActivity(TVKPlayerActivity::class.java, intent).setup().get()
        // Idling the main looper 50 ms lets posted start-up work hand the vid to the player view.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val player = activity.findViewById<VideoPlayerView>(R.id.video_player_view)
        assertEquals("v0033abcd", player.vidOrUrl)
    }

    @Test
    fun shareTapHandsThePagesShareParamsOn() {
        val jumped = mutableListOf<String>()
        // The listener records every uri the route manager is asked to jump to and returns false.
        ActivityRouteManager.getInstance().addPreTreatListener { _, uri, _, _ -> jumped.add(uri); false }
        val link = Uri.parse("valpage://tkv").buildUpon().appendQueryParameter("uri", "v0034")
            .appendQueryParameter("shareUrl", "https://video.example/v/34").appendQueryParameter("toZm", "1").build()
        val intent = Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), TVKPlayerActivity::class.java)
        val activity = Robolectric.buildActivity(TVKPlayerActivity::class.java, intent).setup().get()

        // The share button's listener is a private field of TopController, so it is read by
        // reflection and called as a tap would call it.
        val top = activity.findViewById<VideoPlayerView>(R.id.video_player_view).topController
        (TopController::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(top) as OnTopControllerListener)
            .onShareClick()
        // The last share route recorded must carry shareUrl and toZm unchanged from the page link.
        val share = Uri.parse(jumped.last { it.startsWith("valaction://shareVideo") })
        assertEquals("https://video.example/v/34", share.getQueryParameter("shareUrl"))
        assertEquals("1", share.getQueryParameter("toZm"))
    }

    @Test
    fun editTapAfterTheDownloadOpensPublishingWithoutAZmSource() {
        val app = RuntimeEnvironment.getApplication()
        // The video is served from the backend rule's base URL, so the download reaches the answer
        // set on the next line.
        val address = AppConfig2.baseUrl + "/v35.mp4"
        server.answerByPath(mapOf("/v35.mp4" to "VIDEO"))
        // enable_download=1 puts the download action first in the action container.
        val link = Uri.parse("valpage://tkv").buildUpon().appendQueryParameter("uri", address)
            .appendQueryParameter("enable_download", "1").appendQueryParameter("fileId", "f35").appendQueryParameter("scene", "s1").build()
        val activity = Robolectric.buildActivity(TVKPlayerActivity::class.java, Intent(Intent.ACTION_VIEW, link).setClass(app, TVKPlayerActivity::class.java)).setup().get()
        val actions = activity.findViewById<VideoPlayerView>(R.id.video_player_view).uiController.actionContainer
        val download = actions.getChildAt(0).apply { performClick() }
        // The download is done once the first action is a different view; that new view is the
        // edit action tapped next.
        Screens.await { actions.getChildAt(0) !== download }

        actions.getChildAt(0).performClick()
        val publish = shadowOf(activity).nextStartedActivity
        // The link has no toZm, so the publishing intent must lack a zm_source extra while its
        // video_info names the download.
        assertTrue(publish.getStringExtra("video_info")!!.contains("video_download") && !publish.hasExtra("zm_source"))
    }
}
