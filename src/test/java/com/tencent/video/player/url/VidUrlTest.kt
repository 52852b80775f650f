package com.tencent.video.player.url

import com.tencent.tvkplayer.login.TVKLoginStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** vid:// urls give the player their vid, cid and login strategy; other urls pass through. */
@RunWith(RobolectricTestRunner::class)
class VidUrlTest {

    @Test
    fun vidUrlIsParsed() {
        val url = "vid://v0012abc?cid=c9&login=2"
        assertEquals("v0012abc", url.extractHost())
        assertEquals("c9", url.extractCid())
        assertEquals(TVKLoginStrategy.VIP, url.parseLoginStrategy())
        assertTrue(url.isLoginRequired())

        val plain = "https://video.example/a.mp4"
        assertEquals(plain, plain.extractHost())
        assertEquals("", plain.extractCid())
        assertNull(plain.parseLoginStrategy())
        // A parameter named local_login does not count as a login strategy.
        assertFalse("vid://v1?local_login=9".hasLoginStrategy())
    }
}
