/*
 * The picker activity is started with a stubbed highlight list and waits until the tag text shows.
 * It is then recreated through the Robolectric controller, and the rebuilt activity is read from
 * the same controller. The counts check that recreating neither adds a second picker fragment nor
 * lists the highlight twice.
 */
package com.tencent.picture.lib

import android.content.Intent
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The highlight picker turned (rebuilt) shows the user's highlights again, in one picker page. */
@RunWith(RobolectricTestRunner::class)
class PickerRecreateTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun rebuiltPickerListsHighlightsOnce() {
        // Both highlight lists the picker asks for are answered; the second one is empty, so
        // exactly one highlight exists.
        server.answerByPath(mapOf(
            "/go/highlights/get_video_list" to """{"result":0,"data":{"next_start":"","video_list":[{"video_info":{"file_id":"f1",
                "tag":["10/2/5 胜"],"duration":42},"game_info":{"battle_mode":"rank"}}]}}""",
            "/go/agame/highlight/list_v2" to """{"result":0,"data":{"next_start":"","video_list":[]}}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), AicPickerActivity::class.java).putExtra("aic_picker_scenes", 1)
        val controller = Robolectric.buildActivity(AicPickerActivity::class.java, intent).setup()
        Screens.awaitText(controller.get().window.decorView, "10/2/5 胜")

        // Recreate destroys the activity and builds a new one, and the fragment manager restores
        // saved fragments. A fragment added again on top of the restored one would show the tag
        // twice.
        controller.recreate()
        val page = controller.get()
        Screens.awaitText(page.window.decorView, "10/2/5 胜")
        assertEquals(1, page.supportFragmentManager.fragments.count { it is PictureSelectorFragment })
        // Exactly one view showing the tag means the rebuilt page lists the highlight once.
        assertEquals(1, Screens.texts(page.window.decorView).count { it == "10/2/5 胜" })
    }
}
