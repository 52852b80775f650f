/*
 * Builds RenderData by hand, with one pageffect effect per text, and hands it to the view model.
 * It then reads back the text lengths to see which templates were cut; the model changes the
 * passed objects in place, which is what lets the test inspect them afterwards.
 */
package com.tencent.qtl_aicreate.template.pic.viewmodel

import com.tencent.icreate.render.model.EffectData
import com.tencent.icreate.render.model.EffectLayers
import com.tencent.icreate.render.model.RenderData
import com.tencent.icreate.render.model.TextLayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cover preview renders the template at the shown index (the one the publish link names), its texts cut to
 * 50 characters.
 */
@RunWith(RobolectricTestRunner::class)
class PicPreviewViewModelTest {
    /**
     * Sixty characters, ten past the 50-character limit, so a cut shows up as a length of 50.
     */
    private val long = "五".repeat(60)

    private fun template(vararg texts: String) = RenderData(effects = texts.map {
        EffectData(type = "pageffect", layers = EffectLayers(listOf(TextLayer(it))))
    })

    private fun texts(data: RenderData) = data.effects!!.map { it.layers!!.texts!!.single().value!!.length }

    @Test
    fun everyLongTextOfTheRenderedTemplateIsCut() {
        val data = template("short", long, long)
        PicPreviewViewModel().updateTemplateList(listOf(data))
        assertEquals(listOf(5, 50, 50), texts(data))
    }

    @Test
    fun theTemplateRenderedIsTheOneAtTheShownIndex() {
        val model = PicPreviewViewModel()
        val list = List(3) { template(long) }
        model.updateTemplateList(list)
        repeat(2) {
            val shown = model.currentShowIndex.value!! % 3
            assertEquals(listOf(50), texts(list[shown]))
            assertEquals(1, list.count { texts(it) == listOf(50) })
            // Making the shown template long again means the next round's count of 1 proves that
            // only the newly shown template was cut.
            list[shown].effects!!.single().layers!!.texts!!.single().value = long
            model.updateIndex()
        }
    }
}
