/*
 * Robolectric tests of the image album opened through ICreationService.openImageAlbum, run against
 * a fake media store that always answers with one photo file. deviceWithAPhoto writes that file,
 * registers the fake provider and returns a host activity. album then builds the picker from the
 * intent the host started, so it must follow an openImageAlbum call. The shared photo path links
 * the provider's rows to the assertions. pickFirst and showGrid take any picker, wait for its grid
 * to fill and lay it out before a view holder is touched.
 */
package com.tencent.aicreate

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.contentcreation.api.ICreationService
import com.tencent.mlol.contentcreation.api.ImageSelectCallback
import com.tencent.qtl_aicreate.R
import com.tencent.qtl_aicreate.picker.AicPickerActivity
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The creation album (ICreationService.openImageAlbum) lists the device's images and hands the picked ones back. */
@RunWith(RobolectricTestRunner::class)
class CreationAlbumTest {
    @get:Rule
    val backend = BackendRule()

    /** The device's media store, holding one photo. */
    class MediaStoreProvider : ContentProvider() {
        // Returning true tells the platform the provider loaded and can take queries.
        override fun onCreate() = true

        // The uri, selection, arguments and sort order are all ignored, so every query the album
        // makes gets the same single row.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(projection).apply {
                // The row follows the asked projection column by column; a query with a null
                // projection would throw here.
                addRow(projection!!.map {
                    when (it) {
                        // The file path written by deviceWithAPhoto, which is why the picked path
                        // equals photo.
                        MediaStore.MediaColumns.DATA -> photo
                        MediaStore.MediaColumns.MIME_TYPE -> "image/jpeg"
                        // Width and height are both 100; any column not listed reads as 1L.
                        MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT -> 100
                        MediaStore.MediaColumns.DISPLAY_NAME -> "shot.jpg"
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> "Camera"
                        else -> 1L
                    }
                })
            }

        // The write operations change nothing: insert gives no uri, and delete and update report 0
        // rows.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun picksAnImageThroughTheAlbum() {
        val host = deviceWithAPhoto()
        var picked: List<String>? = null

        // No earlier selection is passed; the callback stores whatever paths the album hands back.
        ServiceLocator.getService(ICreationService::class.java).openImageAlbum(host, 1, 9, null,
            object : ImageSelectCallback {
                override fun onSelected(selectedPaths: List<String>) {
                    picked = selectedPaths
                }
            })
        // The picker is built from the intent openImageAlbum started from the host.
        pickFirst(album(host))

        assertEquals(listOf(photo), picked)
    }

    /** Reopened with the paths picked before, the album shows those pictures picked, counted once (its new items are the same files). */
    @Test
    fun reopenedAlbumShowsThePicturesPickedBefore() {
        val host = deviceWithAPhoto()
        val creation = ServiceLocator.getService(ICreationService::class.java)
        // The first pick has no callback; it only sets up the selection passed in on reopening.
        creation.openImageAlbum(host, 1, 9, null, null)
        pickFirst(album(host))

        // The path picked before goes in as the earlier selection, and album takes the second
        // intent the host started.
        creation.openImageAlbum(host, 1, 9, arrayListOf(photo), null)
        val grid = showGrid(album(host))
        val mark = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_check)
        assertTrue(mark.isSelected)
        // The check mark shows the picture's order in the selection, so "1" means the preselected
        // path and the listed file were not counted as two picks.
        assertEquals("1", mark.text.toString())
    }

    private fun deviceWithAPhoto(): FragmentActivity {
        // Sixteen bytes are written so the file exists on disk before the provider hands out its
        // path.
        photo = File(RuntimeEnvironment.getApplication().cacheDir, "shot.jpg").apply { writeBytes(ByteArray(16)) }.path
        // Registered under MediaStore's authority, so the album's media queries reach the fake.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one started
     * activity.
     */
    private fun album(host: FragmentActivity) =
        Robolectric.buildActivity(AicPickerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

    companion object {
        // Held in the companion because Robolectric creates the provider from its class, leaving
        // no instance to pass the path to.
        var photo = ""

        /** Ticks the album's first picture (tick = false leaves the selection as given) and completes the pick. */
        fun pickFirst(picker: AicPickerActivity, tick: Boolean = true) {
            val grid = showGrid(picker)
            if (tick) {
                // Needs the grid laid out by showGrid; otherwise there is no holder for position 0
                // and this throws.
                grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_check).performClick()
            }
            picker.findViewById<View>(R.id.tv_complete).performClick()
            // Runs what the completion posted to the main looper, so the result has reached the
            // callback before the caller asserts.
            ShadowLooper.idleMainLooper()
        }

        /** Waits for the album's pictures and lays them out. */
        fun showGrid(picker: AicPickerActivity): RecyclerView {
            val grid = picker.findViewById<RecyclerView>(R.id.recycler)
            // The album's pictures can arrive after the activity is set up, so this waits until
            // the adapter has at least one item.
            Screens.await { (grid.adapter?.itemCount ?: 0) > 0 }
            // Layout creates the view holders that findViewHolderForAdapterPosition looks up.
            Screens.layOut(picker.window.decorView)
            return grid
        }
    }
}
