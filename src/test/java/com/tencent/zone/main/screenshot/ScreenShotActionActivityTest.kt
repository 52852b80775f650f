/*
 * Drives the screenshot prompt under Robolectric. A PNG is written to the cache, and launch is
 * called from a plain host activity. The intent that launch starts is reused to build the prompt.
 * The test then taps the prompt's share button and the first share operation.
 */
package com.tencent.zone.main.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import com.tencent.container.app.Screens
import com.tencent.zone.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** After a screenshot the prompt offers feedback and share; share opens the share sheet with the picture. */
@RunWith(RobolectricTestRunner::class)
class ScreenShotActionActivityTest {
    @Test
    fun promptOpensTheShareSheetForTheScreenshot() {
        val shot = File(RuntimeEnvironment.getApplication().cacheDir, "Screenshot_1.png")
        // A real PNG is written so that code reading the path finds a decodable image; the 108 by
        // 234 size plays no part in the assertions.
        shot.outputStream().use { Bitmap.createBitmap(108, 234, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()
        ScreenShotActionActivity.launch(top, shot.path)
        // Robolectric records started activities rather than running them, so the intent that
        // launch produced is read back from the host's shadow.
        val started = shadowOf(top).nextStartedActivity
        assertEquals(shot.path, started.getStringExtra("lastFilePath"))

        val prompt = Robolectric.buildActivity(ScreenShotActionActivity::class.java, started).setup().get()
        assertEquals(View.VISIBLE, prompt.findViewById<View>(R.id.feedback).visibility)
        prompt.findViewById<View>(R.id.share).performClick()

        Screens.await { ShadowDialog.getLatestDialog() != null }
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // saving the share picture stores it in the album and closes the prompt
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.tencent.oneshare.R.id.ll_share_operations).getChildAt(0).performClick()
        // single() throws unless exactly one insert reached the shadow resolver, so saving twice
        // or not at all fails here.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(prompt.contentResolver).insertStatements.single().uri)
        assertTrue(prompt.isFinishing)
    }
}
