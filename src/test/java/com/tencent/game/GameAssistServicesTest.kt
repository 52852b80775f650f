package com.tencent.game

import android.os.Looper
import com.tencent.mlol.thread.task.Condition
import com.tencent.zone.main.MainZoneHomeActivity
import com.tencent.zone.main.tasks.LOLAssistDialogTask
import com.tencent.zone.main.tasks.TFTGiftDialogTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main page's TFT gift and LOL assistant tasks look their services up as the app registered
 * them at the start; each check ends its task, so the page's later tasks run.
 */
@RunWith(RobolectricTestRunner::class)
class GameAssistServicesTest {

    @Test
    fun giftAndAssistantChecksEndTheMainPageTasks() {
        val activity = Robolectric.buildActivity(MainZoneHomeActivity::class.java).get()
        val always = object : Condition() {
            override fun canRun() = true
        }
        val ended = mutableListOf<String>()

        TFTGiftDialogTask(activity, always).execute { ended += "tft" }
        LOLAssistDialogTask(activity, null, always).execute { ended += "lol" }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("tft", "lol"), ended)
    }
}
