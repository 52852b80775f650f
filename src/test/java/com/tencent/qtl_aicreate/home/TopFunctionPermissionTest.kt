/*
 * Follows one path from the route to the creation home and on to the picker. The check answer
 * decides which function the home shows, the grant of the two storage permissions decides whether
 * a click on that function starts the picker, and the picker's own answers fill its list. Each
 * activity is built by hand from the intent that the one before it started.
 */
package com.tencent.qtl_aicreate.home

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qtl_aicreate.AiCreateHomeActivity
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * valCreate://openHome opens the creation home, which shows the functions the backend allows. Its highlight function opens the highlight picker only once storage may be used:
 * without the permission the picker stays closed, with it the picker opens and lists the user's
 * cloud highlights from the backend.
 */
@RunWith(RobolectricTestRunner::class)
class TopFunctionPermissionTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun highlightsNeedStorage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityRouteManager.getInstance().jump(host, "valCreate://openHome?zm_source=1")
        val opened = shadowOf(host).nextStartedActivity
        // resolveActivity matches the started intent against the package manager to name the
        // activity that would open, here the creation home.
        assertEquals(AiCreateHomeActivity::class.java.name, opened.resolveActivity(host.packageManager)!!.className)
        // Only edit_highlights is answered, with result 0; its extra is a JSON string nested
        // inside the JSON and carries the title the function shows.
        backend.answerByPath(mapOf("/go/ugc_control/action/check" to """{"result":0,"data":{"result_list":[{"action":"edit_highlights","result":0,"extra":"{\"title\":\"精彩时刻\"}"}]}}"""))
        val home = Robolectric.buildActivity(AiCreateHomeActivity::class.java, opened).setup().get()
        val asked = backend.takeRequest("/go/ugc_control/action/check").body.readUtf8()
        // The check request must name all three actions; the body is passed as the message, so a
        // failure shows what was asked.
        assertTrue(asked, listOf("edit_highlights", "edit_local_video", "add_tft_lineup").all { asked.contains("\"$it\"") })
        Screens.awaitText(home.window.decorView, "精彩时刻")
        val item = home.findViewById<View>(R.id.function_recyclerview).findViewById<View>(R.id.ll_fun_item)
        // Masking with 0xFFFFFF drops the alpha byte, so the assertion fails only if the red,
        // green and blue of the title colour are all zero.
        assertNotEquals(0, item.findViewById<android.widget.TextView>(R.id.tv_fun_title).currentTextColor and 0xFFFFFF)

        item.performClick()
        // Without storage permission the click must not start the picker; a null intent also
        // passes, through the safe calls.
        assertNotEquals(AicPickerActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)

        // Both storage permissions are granted to the application before the second click.
        shadowOf(home.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        item.performClick()
        val picker = shadowOf(home).nextStartedActivity
        assertEquals(AicPickerActivity::class.java.name, picker.component!!.className)
        // The scenes extra must be 1, and getIntExtra returns 0 if the extra is missing.
        assertEquals(1, picker.getIntExtra("aic_picker_scenes", 0))

        // Both highlight list paths are answered, but only one video comes back, so its tag text
        // must appear in the picker's list.
        backend.answerByPath(mapOf(
            "/go/highlights/get_video_list" to """{"result":0,"data":{"next_start":"","video_list":[{"video_info":{"file_id":"f1",
                "tag":["10/2/5 胜"],"duration":42},"game_info":{"battle_mode":"rank"}}]}}""",
            "/go/agame/highlight/list_v2" to """{"result":0,"data":{"next_start":"","video_list":[]}}"""))
        Robolectric.buildActivity(AicPickerActivity::class.java, picker).setup().get().let { page ->
            Screens.awaitText(page.window.decorView, "10/2/5 胜")
            assertTrue(Screens.texts(page.window.decorView).contains("10/2/5 胜"))
        }
    }
}
