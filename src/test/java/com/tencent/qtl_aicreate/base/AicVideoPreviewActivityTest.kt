/*
 * Each test writes a small file into the app cache and starts the preview activity through the
 * open helper, which passes the file's path as an extra. It then reads the title text, the player
 * fragment's arguments, the back button and the status view from that activity.
 */
package com.tencent.qtl_aicreate.base

import android.content.Intent
import com.tencent.container.app.Screens
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.publish.fragment.VideoPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The creation preview page (in the manifest) shows a local video in its player part, its status control showing it playing, and closes on back. */
@RunWith(RobolectricTestRunner::class)
class AicVideoPreviewActivityTest {

    @Test
    fun previewsVideoAndClosesOnBack() {
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4")
        val activity = open(video)

        // The title text is read from the binding root, so it is searched for within the
        // activity's own layout.
        assertTrue(Screens.texts(activity.binding.root).contains("视频预览"))
        val player = activity.supportFragmentManager.findFragmentById(R.id.fragment_player) as VideoPreviewFragment
        // The activity passes the path on to the player fragment under a different key than the
        // one in its intent.
        assertEquals(video.path, player.requireArguments().getString("key_preview_video_path"))
        activity.findViewById<android.view.View>(R.id.iv_title_bar_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun playingPreviewShowsItsStatusAsPlaying() {
        val activity = open(File(RuntimeEnvironment.getApplication().cacheDir, "clip2.mp4"))
        // The status view must be selected once the preview has been opened and the looper
        // drained.
        assertTrue(activity.findViewById<android.view.View>(R.id.tv_status).isSelected)
    }

    private fun open(video: File): AicVideoPreviewActivity {
        // The file is written before the activity starts, so the path it receives names a file
        // that exists and has content.
        video.writeBytes(ByteArray(16))
        val intent = Intent(RuntimeEnvironment.getApplication(), AicVideoPreviewActivity::class.java).putExtra("aic_video_preview_path", video.path)
        // The main looper is drained after setup, so work posted during start runs before the test
        // reads any views.
        return Robolectric.buildActivity(AicVideoPreviewActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }
}
