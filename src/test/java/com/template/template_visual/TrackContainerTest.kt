/*
 * Checks how lut effects from one RenderData are laid out as a track inside a TrackContainer. A
 * PagEffectTrack and a LutTrack are both built from the same data and added, but only one track
 * row appears. That row holds four lut items. Whether an item is overlaid depends on whether it
 * starts before the effect ahead of it ends. A RenderData with no lut effects gives no lut track
 * at all.
 */
package com.template.template_visual

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.template.template_visual.base.TrackItemView
import com.template.template_visual.view.TrackContainer
import com.template.template_visual.view.track.LutTrack
import com.template.template_visual.view.track.PagEffectTrack
import com.tencent.icreate.render.model.EffectData
import com.tencent.icreate.render.model.RenderData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A template's lut effects become a track in the container; an effect starting before the last one ends lies over it. */
@RunWith(RobolectricTestRunner::class)
class TrackContainerTest {

    @Test
    fun lutEffectsMakeATrackAndOverlapsStack() {
        val context = RuntimeEnvironment.getApplication()
        // Read as start and length, the effects end at 500, 700, 800 and 1000. The third starts at
        // 600, before the second ends at 700, so it must lie over it. The fourth starts at 900,
        // after the third ends at 800, so it must not.
        val data = RenderData(listOf(EffectData("lut", 0, 500), EffectData("lut", 300, 400), EffectData("lut", 600, 200), EffectData("lut", 900, 100)))
        val container = TrackContainer(context)
        container.addTrack(PagEffectTrack(context).createTrack(data))
        container.addTrack(LutTrack(context).createTrack(data))

        // The container's first child is the column of track rows. Each row is a FrameLayout, and
        // the row's first child is the FrameLayout holding the items, in effect order.
        val tracks = container.getChildAt(0) as LinearLayout
        assertEquals(1, tracks.childCount)
        val items = (tracks.getChildAt(0) as FrameLayout).getChildAt(0) as FrameLayout
        assertEquals(4, items.childCount)
        val third = items.getChildAt(2) as TrackItemView
        val fourth = items.getChildAt(3) as TrackItemView
        assertTrue(third.overlaid)
        // An overlaid item is pushed down by a positive top margin, so it shows below the item it
        // covers.
        assertTrue((third.layoutParams as FrameLayout.LayoutParams).topMargin > 0)
        assertEquals(false, fourth.overlaid)
        // Data holding only a "pageffect" effect makes LutTrack return null rather than an empty
        // track.
        assertNull(LutTrack(context).createTrack(RenderData(listOf(EffectData("pageffect", 0, 100)))))
    }
}
