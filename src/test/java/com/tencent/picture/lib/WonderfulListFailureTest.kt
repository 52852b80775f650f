/*
 * Tests the highlight picker's list against answers from BackendRule: a body that is not JSON
 * shows the setup help panel cl_wonderful_setting, a valid list shows its tags and battle modes
 * with the panel hidden, and a pull to refresh after a dropped answer replaces the panel with the
 * loaded videos. Scene 1 is used for the get_video_list tests; scene 0 with a template extra reads
 * list_v2 and marks a clicked card with its slot number.
 */
package com.tencent.picture.lib

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.webkit.MimeTypeMap
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.EncryptUtils
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.home.model.SlotInfo
import com.tencent.qtl_aicreate.home.model.TemplateCardEntity
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/** The highlight picker lists the answered highlights, and shows how to get highlights when the answer is not JSON. */
@RunWith(RobolectricTestRunner::class)
class WonderfulListFailureTest {
    @get:Rule
    val server = BackendRule()

    /**
     * An HTML body where JSON is expected must lead to the help panel, not a crash or a blank
     * list.
     */
    @Test
    fun unreadableListShowsTheSetupHelp() {
        server.answerByPath(mapOf("/go/highlights/get_video_list" to "<html>busy</html>"))
        val intent = Intent(RuntimeEnvironment.getApplication(), AicPickerActivity::class.java).putExtra("aic_picker_scenes", 1)
        val page = Robolectric.buildActivity(AicPickerActivity::class.java, intent).setup().get()
        // Makes sure the list was actually requested before the panel is checked.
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
        // The tag is a text on the card, and the battle mode Ranked is shown beside it.
        Screens.awaitText(page.window.decorView, "Penta kill")
        assertTrue(Screens.texts(page.window.decorView).contains("Ranked"))
        // With videos listed the help panel stays hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.cl_wonderful_setting).visibility)
    }

    /** A pull after a dropped answer shows the highlights it brings, not the setup help over them. */
    @Test
    fun pullAfterADroppedAnswerShowsTheVideos() {
        // An empty map with dropping set leaves get_video_list without an answer, so the first
        // load fails.
        server.answerByPath(mapOf(), dropping = "/go/highlights/get_video_list")
        val intent = Intent(RuntimeEnvironment.getApplication(), AicPickerActivity::class.java).putExtra("aic_picker_scenes", 1)
        val page = Robolectric.buildActivity(AicPickerActivity::class.java, intent).setup().get()
        val help = page.findViewById<View>(R.id.cl_wonderful_setting)
        // The failed load first shows the help panel.
        Screens.await { help.visibility == View.VISIBLE }
        // Only now is a real list answered, for the refresh to fetch.
        server.answerByPath(mapOf("/go/highlights/get_video_list" to """{"result":0,"data":{"next_start":"",
            "video_list":[{"video_info":{"file_id":"f1","tag":["Penta kill"],"duration":12},"game_info":{}}]}}"""))
        // Pulling the refresh layout asks for the list again.
        Screens.pullUp(page.findViewById(R.id.refresh_layout))
        Screens.awaitText(page.window.decorView, "Penta kill")
        // The panel shown by the failure must be hidden once videos arrive.
        assertEquals(View.GONE, help.visibility)
    }

    /** A highlight put into a template's first slot shows that slot's number on its card. */
    @Test
    fun pickedHighlightShowsItsTemplateSlot() {
        // Registers the mp4 mapping in Robolectric's MimeTypeMap so the local file's type can be
        // read from its extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        val app = RuntimeEnvironment.getApplication()
        // The file name is the MD5 hex of v1, the vid the list_v2 answer carries, placed under
        // filesDir/video_download.
        val video = File(File(app.filesDir, "video_download").apply { mkdirs() }, EncryptUtils.encryptMD5ToString("v1") + ".mp4")
        video.writeBytes(ByteArray(400))
        // Robolectric's retriever reads no real media, so the duration of 70000 ms is registered
        // for this path.
        ShadowMediaMetadataRetriever.addMetadata(video.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "70000")
        // list_v2 nests its cards in data arrays; the stats kills 1, deaths 2, assists 3 and
        // has_won true make up the card text awaited below.
        server.answerByPath(mapOf("/go/agame/highlight/list_v2" to """{"result":0,"data":{"next_start":"","video_list":[{"data":[
            {"video_info":{"vid":"v1"},"game_info":{"stats":{"kills":1,"deaths":2,"assists":3,"has_won":true}}}]}]}}"""))
        // A template with two slots, s1 and s2, each given 60000.
        val template = TemplateCardEntity(id = "t1", biz = 329, slotInfoList = listOf(SlotInfo("s1", 60000), SlotInfo("s2", 60000)))
        val intent = Intent(app, AicPickerActivity::class.java).putExtra("aic_picker_scenes", 0).putExtra("aic_key_template_data", template)
        val page = Robolectric.buildActivity(AicPickerActivity::class.java, intent).setup().get()
        Screens.awaitText(page.window.decorView, "1/2/3 胜")
        val cards = page.findViewById<RecyclerView>(R.id.rv_wonderful)
        // Clicking the card's bottom area puts the highlight into the template.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_bottom).performClick()
        // Laying out binds the card's slot list, so its texts can be read.
        Screens.layOut(page.window.decorView)
        // The slot list holds one number, 1, for the first slot.
        assertEquals(listOf("1"), Screens.texts(cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.rv_slot_list)))
    }
}
