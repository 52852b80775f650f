package com.tencent.zone.main.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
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
        shot.outputStream().use { Bitmap.createBitmap(108, 234, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()
        ScreenShotActionActivity.launch(top, shot.path)
        val started = shadowOf(top).nextStartedActivity
        assertEquals(shot.path, started.getStringExtra("lastFilePath"))

        val prompt = Robolectric.buildActivity(ScreenShotActionActivity::class.java, started).setup().get()
        assertEquals(View.VISIBLE, prompt.findViewById<View>(R.id.feedback).visibility)
        prompt.findViewById<View>(R.id.share).performClick()

        val end = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
