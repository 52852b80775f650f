/*
 * Server JSON is parsed with GsonUtils and passed to WonderfulHelper's converters, which append
 * picker rows to a list. Cloud rows take their id, tag and duration from the video info. The other
 * game's rows are matched to files under filesDir/video_download named by the MD5 of the vid, and
 * a row is ticked when its file path is in SelectedManager's process-wide selection. That
 * selection is cleared in a finally block so later tests start empty.
 */
package com.tencent.picture.lib

import com.blankj.utilcode.util.EncryptUtils
import com.tencent.picture.lib.adapter.holder.VideoPartItemData
import com.tencent.picture.lib.entity.LocalMedia
import com.tencent.picture.lib.entity.WonderfulAGameData
import com.tencent.picture.lib.entity.WonderfulListData
import com.tencent.picture.lib.manager.SelectedManager
import com.tencent.videocut.utils.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The server's cloud highlights become picker rows, waiting in the cloud until downloaded; the other game's
 * highlights show only when downloaded, ticked when that very video is among the picked media.
 */
@RunWith(RobolectricTestRunner::class)
class WonderfulHelperTest {
    @Test
    fun cloudHighlightsBecomePickerRows() {
        val page = GsonUtils.json2Obj("""{"video_list":[{"video_info":{"file_id":"f1","cover_url":"https://cdn.example/c.jpg",
            "tag":["10/2/5 胜"],"duration":42},"game_info":{"hero_avatar":"a.png","battle_mode":"rank"}}]}""",
            WonderfulListData::class.java)!!
        val rows = ArrayList<VideoPartItemData>()
        // The last argument comes back as each row's pickerScenes.
        WonderfulHelper.lGame2VideoPart(rows, page.video_list!!, 3)

        val row = rows.single()
        assertEquals("f1", row.videoCloudVideoId)
        assertEquals("10/2/5 胜", row.videoGameTag)
        assertEquals(42, row.videoDuration)
        assertEquals(3, row.pickerScenes)
        assertEquals(SelectMediaType.L_GAME, row.mediaType)
        // No file exists for f1, so the row stays in the cloud state and unticked.
        assertEquals(WonderfulDown.CLOUD, row.wonderfulStatus)
        assertFalse(row.isSelect)
    }

    @Test
    fun downloadedAGameHighlightsAreTickedByTheirOwnPick() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "video_download").apply { mkdirs() }
        // Only a1 and a2 get files; gone has none, so its entry produces no row and three entries
        // become two rows.
        val files = listOf("a1", "a2").map { File(dir, EncryptUtils.encryptMD5ToString(it) + ".mp4").apply { writeBytes(ByteArray(8)) } }
        val page = GsonUtils.json2Obj("""{"video_list":[{"data":[{"video_info":{"vid":"a1"},"game_info":{"stats":{"kills":3,"has_won":true}}},
            {"video_info":{"vid":"a2"},"game_info":{"stats":{"deaths":4}}},{"video_info":{"vid":"gone"},"game_info":{}}]}]}""",
            WonderfulAGameData::class.java)!!
        // Only a2's path is put in the selection, so the tick has to match by that exact path.
        SelectedManager.getSelectedResult().add(LocalMedia().apply {
            mediaType = SelectMediaType.A_GAME
            realPath = files[1].absolutePath
        })
        val rows = ArrayList<VideoPartItemData>()
        // The selection is shared across the process, so it is cleared even when the conversion
        // throws.
        try {
            WonderfulHelper.aGame2VideoPart(rows, page.video_list!!, 3)
        } finally {
            SelectedManager.clearSelectResult()
        }

        // Tags read kills/deaths/assists, with missing stats as 0, then 胜 when has_won is true and
        // 负 otherwise: a1 gives 3/0/0 胜 and a2 gives 0/4/0 负.
        assertEquals(listOf("3/0/0 胜", "0/4/0 负"), rows.map { it.videoGameTag })
        assertEquals(listOf(false, true), rows.map { it.isSelect })
        // Each row's path is the downloaded file of its own vid.
        assertEquals(files.map { it.absolutePath }, rows.map { it.videoRealPath })
    }
}
