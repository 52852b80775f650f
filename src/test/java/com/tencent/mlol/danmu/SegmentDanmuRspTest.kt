/*
 * Builds one barrage DTO and converts it with transform2DanmakuEntity. The test checks that the
 * video id and time offset carry over and that each colour read from colorFormat gets a leading #.
 */
package com.tencent.mlol.danmu

import com.tencent.mlol.danmu.data.entity.SegmentDanmuRsp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A segment's barrage becomes a danmaku of the video with its colour, or its two-colour gradient, read from the colour JSON. */
@RunWith(RobolectricTestRunner::class)
class SegmentDanmuRspTest {
    /**
     * Only the colour JSON varies between cases, while id, text and offset 42 stay fixed.
     */
    private fun barrage(colorFormat: String?) = SegmentDanmuRsp.DataDTO.BarrageListDTO().apply {
        barrageId = "b1"; text = "gg"; timeOffset = 42; this.colorFormat = colorFormat
    }

    @Test
    fun colourAndGradientAreRead() {
        val plain = barrage("""{"color":"ff8800","gradient_colors":["112233","445566"]}""").transform2DanmakuEntity("v9")
        assertEquals("v9", plain.vid)
        assertEquals(42L, plain.time)
        assertEquals("#ff8800", plain.color)
        assertEquals(listOf("#112233", "#445566"), plain.gradient_colors)

        // A gradient is kept only as a full pair: a blank second entry gives an empty list, three
        // entries give null, and text that is not JSON gives a null colour.
        assertEquals(emptyList<String>(), barrage("""{"gradient_colors":["112233",""]}""").transform2DanmakuEntity("v9").gradient_colors)
        assertNull(barrage("""{"gradient_colors":["1","2","3"]}""").transform2DanmakuEntity("v9").gradient_colors)
        assertNull(barrage("not json").transform2DanmakuEntity("v9").color)
    }
}
