package com.tencent.icreate.render

import android.graphics.Bitmap
import com.tencent.icreate.render.model.RenderData
import com.tencent.videocut.model.MediaClip

/**
 * Stand-in for the creation SDK's template renderer over the native render engine: it takes the
 * clips and a template, but the engine can't run here, so no cover is ever exported.
 */
class TemplateRender(val mediaClips: List<MediaClip>) {
    var renderData: RenderData? = null
        private set

    fun render(renderData: RenderData) {
        this.renderData = renderData
    }

    fun exportCover(callback: (Bitmap) -> Unit) {
    }
}
