/*
 * Builds the music button on the application context and drives it as a page would: it sets a song
 * title, then taps the close mark. The listener flag, the title and the close mark's visibility
 * are then checked against MusicLibraryHelper.defaultBgmTitle, the title the button falls back to.
 */
package com.tencent.qtl_aicreate.template

import android.view.View
import android.widget.TextView
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.template.music.MusicLibraryHelper
import com.tencent.qtl_aicreate.template.view.MusicChangeButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The music button shows the picked song with a close mark; closing goes back to the default title and tells the listener. */
@RunWith(RobolectricTestRunner::class)
class MusicChangeButtonTest {

    @Test
    fun pickedSongThenReset() {
        val button = MusicChangeButton(RuntimeEnvironment.getApplication())
        // Captured by the listener below, and only set to true if the close tap reaches
        // musicReset.
        var reset = false
        button.setOnMusicResetListener(object : MusicChangeButton.MusicListener {
            override fun musicReset() { reset = true }
        })
        button.setCenterText("song")
        val close = button.findViewById<View>(R.id.iv_close)
        assertEquals("song", button.findViewById<TextView>(R.id.tv_tips).text.toString())
        assertEquals(View.VISIBLE, close.visibility)

        close.performClick()
        assertTrue(reset)
        assertEquals(MusicLibraryHelper.defaultBgmTitle, button.findViewById<TextView>(R.id.tv_tips).text.toString())
        assertEquals(View.GONE, close.visibility)
    }
}
