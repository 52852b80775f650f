package com.tencent.picture.lib

import android.content.Intent
import android.view.View
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The highlight picker lists the answered highlights, and shows how to get highlights when the answer is not JSON. */
@RunWith(RobolectricTestRunner::class)
class WonderfulListFailureTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun unreadableListShowsTheSetupHelp() {
        server.answerByPath(mapOf("/go/highlights/get_video_list" to "<html>busy</html>"))
        val intent = Intent(RuntimeEnvironment.getApplication(), AicPickerActivity::class.java).putExtra("aic_picker_scenes", 1)
        val page = Robolectric.buildActivity(AicPickerActivity::class.java, intent).setup().get()
        server.takeRequest("/go/highlights/get_video_list")
        val help = page.findViewById<View>(R.id.cl_wonderful_setting)
        Screens.await { help.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, help.visibility)
    }

    @Test
    fun highlightsListShowsTheVideos() {
        server.answerByPath(mapOf("/go/highlights/get_video_list" to """{"result":0,"data":{"next_start":"",
            "video_list":[{"video_info":{"file_id":"f1","tag":["Penta kill"],"duration":12},"game_info":{"battle_mode":"Ranked"}}]}}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), AicPickerActivity::class.java).putExtra("aic_picker_scenes", 1)
        val page = Robolectric.buildActivity(AicPickerActivity::class.java, intent).setup().get()
        Screens.awaitText(page.window.decorView, "Penta kill")
        assertTrue(Screens.texts(page.window.decorView).contains("Ranked"))
        assertEquals(View.GONE, page.findViewById<View>(R.id.cl_wonderful_setting).visibility)
    }
}
