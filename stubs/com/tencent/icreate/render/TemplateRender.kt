package com.tencent.icreate.render

import android.graphics.Bitmap
import com.tencent.icreate.render.model.EffectData
import com.tencent.icreate.render.model.RenderData
import com.tencent.tavcut.render.exporter.IExporter
import com.tencent.tavcut.render.player.IPlayer
import com.tencent.videocut.model.MediaClip

/**
 * Stand-in for the creation SDK's template renderer over the native render engine: it takes the
 * clips and a template, and keeps the template's music and volumes, but the engine can't run here,
 * so no cover is ever exported and its exporter fails.
 */
class TemplateRender(val mediaClips: List<MediaClip>) {
    var renderData: RenderData? = null
        private set
    private var bgm: EffectData? = null
    private var config = RenderConfig()

    /** The render's volumes: the clips' own sound and the music. */
    data class RenderConfig(val videoVolume: Float = 1f, val bgmVolume: Float = 1f)

    fun render(renderData: RenderData) {
        this.renderData = renderData
        bgm = renderData.effects?.firstOrNull { it.type == "bgm" }
    }

    fun bindPlayer(player: IPlayer) {
    }

    fun currentBGM(): EffectData? = bgm

    fun isBgmExist(): Boolean = bgm != null

    fun changeBgm(effect: EffectData) {
        bgm = effect
    }

    fun changeVolume(musicVolume: Float, innerVolume: Float) {
        config = RenderConfig(innerVolume, musicVolume)
    }

    fun getRenderConfig(): RenderConfig? = config

    fun getBgmDurationUs(): Long = (bgm?.duration ?: 0) * 1000L

    fun createExporter(): IExporter = object : IExporter {
        override fun export(outputPath: String, listener: IExporter.ExportListener) {
            listener.onExportError("no render engine")
        }

        override fun cancelExport() {
        }
    }

    fun exportCover(callback: (Bitmap) -> Unit) {
    }
}
