package com.tencent.picture.lib

import com.tencent.picture.lib.adapter.holder.VideoPartItemData
import com.tencent.picture.lib.entity.WonderfulListData
import com.tencent.videocut.utils.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server's cloud highlights become picker rows, waiting in the cloud until downloaded. */
@RunWith(RobolectricTestRunner::class)
class WonderfulHelperTest {

    @Test
    fun cloudHighlightsBecomePickerRows() {
        val page = GsonUtils.json2Obj("""{"video_list":[{"video_info":{"file_id":"f1","cover_url":"https://cdn.example/c.jpg",
            "tag":["10/2/5 胜"],"duration":42},"game_info":{"hero_avatar":"a.png","battle_mode":"rank"}}]}""",
            WonderfulListData::class.java)!!
        val rows = ArrayList<VideoPartItemData>()
        WonderfulHelper.lGame2VideoPart(rows, page.video_list!!, 3)

        val row = rows.single()
        assertEquals("f1", row.videoCloudVideoId)
        assertEquals("10/2/5 胜", row.videoGameTag)
        assertEquals(42, row.videoDuration)
        assertEquals(3, row.pickerScenes)
        assertEquals(SelectMediaType.L_GAME, row.mediaType)
        assertEquals(WonderfulDown.CLOUD, row.wonderfulStatus)
        assertFalse(row.isSelect)
    }
}
