package com.tencent.qtl_aicreate.utils

import com.tencent.icreate.base.helper.SDKDirManager
import com.tencent.icreate.network.download.DownLoadHandler
import com.tencent.icreate.network.download.DownloadEntity
import com.tencent.icreate.network.download.DownloadManager
import com.tencent.icreate.network.download.IMultiDownloadListener
import com.tencent.icreate.render.model.EffectData
import com.tencent.videocut.utils.MD5Utils
import java.io.File

/**
 * Downloads the resources of a template's effects (those at an http address not yet in the template folder) as
 * one batch: progress is the share of them done; onFinish gets how many succeeded, after all have answered.
 */
object RenderDownloadHelper {
    private var batch = 0
    private var pending: IMultiDownloadListener? = null

    fun handleTemplateData(effects: List<EffectData>?, listener: IMultiDownloadListener) {
        val current = ++batch
        val entities = effects.orEmpty().mapNotNull { it.resPath }.filter { it.startsWith("http") }.distinct()
            .map { DownloadEntity(it, MD5Utils.stringToMD5(it).orEmpty(), SDKDirManager.templateResDir) }
            .filter { !File(it.savePath).exists() }
        if (entities.isEmpty()) {
            listener.onProgress(1f)
            listener.onFinish(0)
            return
        }
        pending = listener
        var answered = 0
        var succeeded = 0
        entities.forEach { entity ->
            DownloadManager.downloadRes(entity, object : DownLoadHandler() {
                override fun onSuccess(isSuccess: Boolean, localSize: Long, localFilePath: String) {
                    succeeded++
                    answer()
                }

                override fun onFailure(method: String, throwable: Throwable) {
                    if (current == batch) listener.onFailure(entity, method, throwable)
                    answer()
                }

                private fun answer() {
                    if (current != batch) return
                    answered++
                    listener.onProgress(answered.toFloat() / entities.size)
                    if (answered == entities.size) {
                        pending = null
                        listener.onFinish(succeeded)
                    }
                }
            })
        }
    }

    /** Stops telling a batch still downloading: its listener hears onCancel. */
    fun cancelDownload() {
        batch++
        pending?.onCancel()
        pending = null
    }
}
