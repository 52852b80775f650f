package com.template.template_visual

import android.app.Dialog
import android.content.Context
import com.template.template_visual.view.TrackContainer
import com.template.template_visual.view.track.LutTrack
import com.template.template_visual.view.track.PagEffectTrack
import com.tencent.icreate.render.model.RenderData
import com.tencent.videocut.model.MediaClip

/** The template visualizer of the development build: shows the current render's effect tracks over its clips. */
class c {
    private var clips: List<MediaClip> = emptyList()
    private var renderData: RenderData? = null

    /** Opens the tracks of the last render. */
    fun a(context: Context) {
        val render = renderData ?: return
        val container = TrackContainer(context)
        container.addTrack(LutTrack(context).createTrack(render))
        container.addTrack(PagEffectTrack(context).createTrack(render))
        Dialog(context).apply { setContentView(container) }.show()
    }

    fun a(clips: List<MediaClip>) {
        this.clips = clips
    }

    fun a(renderData: RenderData) {
        this.renderData = renderData
    }
}
