package com.tencent.qtl_aicreate.api

import android.app.Activity
import android.widget.FrameLayout
import com.tencent.tavcut.TavCut
import com.tencent.tavcut.render.exporter.IExporter
import com.tencent.tavcut.render.player.IPlayer

/**
 * Stand-in for the creation module's render player manager over the native template render engine
 * (it turns goods resources into video templates, plays and exports them). The engine can't run
 * here: no template is ever rendered, loaded or exported; a player asked for is TavCut's stand-in.
 */
object RenderPlayerManager {

    interface InitListener {
        fun renderError(errorMsg: String)
        fun renderPlayerSuccess(templateSize: Int)
    }

    interface RenderPlayerListener {
        fun onProgress(progress: Float)
        fun renderError(errorCode: Int, errorMsg: String)
        fun templateLoadSuccess(renderWidth: Int, renderHeight: Int, templateId: String, templateName: String)
    }

    private const val NO_ENGINE = "render engine unavailable"

    fun init(activity: Activity, resources: List<Map<*, *>>, scene: String, listener: InitListener) {
        listener.renderError(NO_ENGINE)
    }

    /** The rendered template of the resource at index; none is rendered here. */
    fun getTemplateData(index: Int): String? = null

    fun getPlayer(container: FrameLayout, templateData: String): IPlayer = TavCut.createPlayer(container)

    fun handleTemplateData(index: Int, templateData: String, withUserData: Boolean, listener: RenderPlayerListener) {
        listener.renderError(-1, NO_ENGINE)
    }

    fun exportVideo(templateData: String, outputPath: String, listener: IExporter.ExportListener) {
        listener.onExportError(NO_ENGINE)
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun release(container: FrameLayout) {
    }

    fun releaseAll(activity: Activity) {
    }
}
