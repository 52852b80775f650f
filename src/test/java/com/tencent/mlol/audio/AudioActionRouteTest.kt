package com.tencent.mlol.audio

import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** valaction://audio_player2 plays the linked audio through the registered audio actions, and stops it; audio that fails to load is reported as failed. */
@RunWith(RobolectricTestRunner::class)
class AudioActionRouteTest {
    @Test
    fun playThenStopLinks() {
        val app = RuntimeEnvironment.getApplication()
        val audio = "http://127.0.0.1/voice/a1.mp3"
        // MediaInfo(60_000, 0) describes a one-minute clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(60_000, 0))

        // The URL is encoded so its colon and slashes stay inside one query value.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/play?url=" + android.net.Uri.encode(audio)))
        ShadowLooper.idleMainLooper()
        assertTrue(AudioServerManager.player.isPlaying())
        assertEquals(audio, AudioServerManager.player.url)

        assertTrue(ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/stop"))
        // Stop takes effect without idling the looper.
        assertFalse(AudioServerManager.player.isPlaying())
    }

    @Test
    fun pauseLinkPausesWhatPlaysAndStopsOtherwise() {
        val app = RuntimeEnvironment.getApplication()
        val audio = "http://127.0.0.1/voice/a2.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(60_000, 0))
        ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/play?url=" + android.net.Uri.encode(audio))
        ShadowLooper.idleMainLooper()
        assertTrue(AudioServerManager.player.isPlaying())

        assertTrue(ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/pause"))
        assertFalse(AudioServerManager.player.isPlaying())
        // After one pause the player is kept, so the state is not yet stop.
        assertNotEquals("stop", AudioServerManager.state) // paused, not released
        // nothing plays now: a second pause releases the player
        ActivityRouteManager.getInstance().jump(app, "valaction://audio_player2/pause")
        assertEquals("stop", AudioServerManager.state)
    }

    @Test
    fun audioThatFailsToLoadIsReportedAsFailed() {
        val audio = "http://127.0.0.1/voice/a3.mp3"
        // A preparation delay of -1 makes the shadow never finish preparing, so the error can be
        // raised while play is still pending.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(60_000, -1))
        var created: ShadowMediaPlayer? = null
        // Captures the shadow of the player that play creates, so the test can fire an error on
        // it.
        ShadowMediaPlayer.setCreateListener { _, shadow -> created = shadow }
        ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), "valaction://audio_player2/play?url=" + android.net.Uri.encode(audio))

        // Raises an unknown error with the IO extra, which the manager reports as failed with the
        // fixed message asserted below.
        created!!.invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO)
        Screens.await { AudioServerManager.state == "failed" }
        // URL, state and message are compared as one list, so a failure shows all three.
        assertEquals(listOf(audio, "failed", "文件/网络错误"), listOf(AudioServerManager.url, AudioServerManager.state, AudioServerManager.msg))
    }
}
