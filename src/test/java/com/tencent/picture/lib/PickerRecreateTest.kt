/*
 * Checks that AicPickerActivity survives being rebuilt by ActivityController.recreate, which saves
 * state, destroys the instance and builds a new one. In the highlight scene the rebuilt page must
 * show the answered highlight once, with a single PictureSelectorFragment; when opened as an image
 * album through ICreationService the rebuilt page must close without calling back.
 */
package com.tencent.picture.lib

import android.content.Intent
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.tencent.aicreate.CreationAlbumTest
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.contentcreation.api.ICreationService
import com.tencent.mlol.contentcreation.api.ImageSelectCallback
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The highlight picker turned (rebuilt) shows the user's highlights again, in one picker page; the image album turned closes. */
@RunWith(RobolectricTestRunner::class)
class PickerRecreateTest {
    /**
     * A fresh backend per test, answering requests by their path.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun rebuiltPickerListsHighlightsOnce() {
        // list_v2 answers an empty list, so the one highlight seen can come only from
        // get_video_list.
        server.answerByPath(mapOf(
            "/go/highlights/get_video_list" to """{"result":0,"data":{"next_start":"","video_list":[{"video_info":{"file_id":"f1",
                "tag":["10/2/5 胜"],"duration":42},"game_info":{"battle_mode":"rank"}}]}}""",
            "/go/agame/highlight/list_v2" to """{"result":0,"data":{"next_start":"","video_list":[]}}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), AicPickerActivity::class.java).putExtra("aic_picker_scenes", 1)
        val controller = Robolectric.buildActivity(AicPickerActivity::class.java, intent).setup()
        // The list loads asynchronously, so the test waits for the tag text before rebuilding.
        Screens.awaitText(controller.get().window.decorView, "10/2/5 胜")

        controller.recreate()
        // recreate makes a new activity, so the instance must be fetched again after it.
        val page = controller.get()
        Screens.awaitText(page.window.decorView, "10/2/5 胜")
        // One fragment only: a restored fragment plus a newly added one would count two.
        assertEquals(1, page.supportFragmentManager.fragments.count { it is PictureSelectorFragment })
        // Two pages stacked on each other would show the tag twice.
        assertEquals(1, Screens.texts(page.window.decorView).count { it == "10/2/5 胜" })
    }

    /** The image album turned (rebuilt) closes as it was opened: its pictures still load, nothing is handed back. */
    @Test
    fun rebuiltAlbumClosesWithoutAPick() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // CreationAlbumTest.photo is a shared field naming the picture the fake media provider
        // serves; here a 16-byte file in the host's cache.
        CreationAlbumTest.photo = File(host.cacheDir, "shot.jpg").apply { writeBytes(ByteArray(16)) }.path
        // Registering the provider under the MediaStore authority makes the album's media queries
        // reach it.
        Robolectric.setupContentProvider(CreationAlbumTest.MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // Stays null unless onSelected runs.
        var picked: List<String>? = null
        ServiceLocator.getService(ICreationService::class.java).openImageAlbum(host, 1, 9, null, object : ImageSelectCallback {
            override fun onSelected(selectedPaths: List<String>) {
                picked = selectedPaths
            }
        })
        // openImageAlbum starts the picker from the host, and its recorded intent is used to build
        // the picker.
        val controller = Robolectric.buildActivity(AicPickerActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        CreationAlbumTest.showGrid(controller.get())

        // The rebuilt picker must still load its pictures and then finish.
        controller.recreate()
        CreationAlbumTest.showGrid(controller.get())
        assertTrue(controller.get().isFinishing)
        // Closing after the rebuild must hand no selection back.
        assertNull(picked)
    }
}
